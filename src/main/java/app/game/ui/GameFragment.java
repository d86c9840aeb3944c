package app.game.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.board.BoardView;
import app.dialog.AddRemovePlayerDialog;
import app.dialog.BoardTokenDialog;
import app.dialog.GameExitDialog;
import app.dialog.GameOverDialog;
import app.dialog.GameSettingsDialog;
import app.dialog.LanguageSelectorDialog;
import app.dialog.TwoButtonDialog;
import app.ludo.ui.PlayerTokenIds;
import app.ludo.ui.PreferenceStore;
import app.ludo.ui.SoundManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.blacklightsw.ludooffline.game.BoardField;
import com.blacklightsw.ludooffline.game.Game;
import com.blacklightsw.ludooffline.game.Move;
import com.blacklightsw.ludooffline.game.Player;
import com.blacklightsw.ludooffline.game.Token;
import com.bsw.games.ludo.R;
import com.google.gson.Gson;
import com.squareup.seismic.ShakeDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game screen. Its "data" argument is JSON with "players" (a Gson string of Player[]) and
 * "localGameMode" from the mode dialog, or "fromSavedGame" from home's continue button, which
 * resumes the game the exit dialog saved. The first player is the local player; the game is
 * against the computer (game mode 0) when any player is AI, else local (1).
 *
 * The board layout is turned by boardRotation so that the local player's yard sits bottom-left, and
 * each player's panel (name, dice, timer) sits in its colour's corner, as TurnTimerTask maps them.
 * A turn: the dice is rolled (a tap on the player's dice, a shake, or AiRollTask), then a token
 * moves (tapped on the board, or taken when it is the only one or the player is AI), it steps
 * along its path and the game ends the turn.
 */
public class GameFragment extends Fragment {
    /** Step of the turn clock, in ms. */
    static final int FRAME_TIME = 100;
    static final int OPENING_TIME = 500;
    static final int DICE_ANIMATION_TIME = 600;
    /** An AI player rolls this long after its turn begins. */
    static final int AI_ROLL_DELAY = 800;
    static final int VIBRATE_TIME = 60;
    /** Movable tokens of a human player are shown this much larger until one is tapped. */
    static final float MOVABLE_SCALE = 1.3f;
    static final String DICE_ASSET = "game_dice_roll.json";
    static final int[] DICE_FACES = {R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3,
            R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6};
    /** Board art by the selected board (1..4). */
    static final int[] BOARD_ART = {R.drawable.board_1, R.drawable.board_2, R.drawable.board_3,
            R.drawable.board_4};
    /** Token art by the selected token set (1..5; 5, the default, is the app's token art) and colour. */
    static final int[][] TOKEN_ART = {
            {R.drawable.game_token_1_red, R.drawable.game_token_1_green, R.drawable.game_token_1_yellow, R.drawable.game_token_1_blue},
            {R.drawable.game_token_2_red, R.drawable.game_token_2_green, R.drawable.game_token_2_yellow, R.drawable.game_token_2_blue},
            {R.drawable.game_token_3_red, R.drawable.game_token_3_green, R.drawable.game_token_3_yellow, R.drawable.game_token_3_blue},
            {R.drawable.game_token_4_red, R.drawable.game_token_4_green, R.drawable.game_token_4_yellow, R.drawable.game_token_4_blue},
            {R.drawable.token_red, R.drawable.token_green, R.drawable.token_yellow, R.drawable.token_blue}};
    static final int[] PANEL_COLORS = {R.color.colorRed, R.color.colorGreen, R.color.colorYellow,
            R.color.colorBlue};
    static final int[] COLOR_NAMES = {R.string.player_red, R.string.player_green, R.string.player_yellow,
            R.string.player_blue};

    /** Top-left {x, y} of every board field in the board layout, by field id. */
    public static Map<Integer, int[]> screenPositions;
    /** The map calculateTokenPositions last filled (screenPositions points to it). */
    static Map<Integer, int[]> positionCache;

    public Game game;
    public Game.GameCallbacks gameCallbacks = new Game.GameCallbacks() {
        @Override
        public void onTurnStarted(Player player) {
            startTurn(player);
        }

        @Override
        public void onPlayerCompleted(Player player) {
            showWinnerTrophy(player);
        }

        @Override
        public void onGameOver() {
            cancelFrameTimer();
            showRankings();
        }
    };
    public Player.PlayerColor localPlayerColor;
    /** The move being animated, its token, and after a kill the killer's move and the killed token. */
    public Move currentMove;
    public Token movingToken;
    public Move killerMove;
    public Token killedToken;
    /** No online play in this app. */
    public boolean isMultiPlayer;
    public boolean isDiceAnimating;
    /** The last roll, for the dice face. */
    int rolledValue;
    /** A local game loses the move when the turn time runs out. */
    boolean localTimerEnabled = true;
    boolean fromSavedGame;
    public int gameOverState;
    boolean isGameEndLogged;
    boolean isResumed;
    boolean isTutorialGame;
    boolean showOffLineForFtu;
    /** Set by the game-over dialog's "new game": the screen is built again with the same players. */
    public boolean isRecreated;
    /** Games finished on this screen. */
    int gamesCompleted;

    /** Degrees the board layout is turned clockwise; 0 for RED, 270 GREEN, 180 YELLOW, 90 BLUE. */
    float boardRotation;
    /** True until the board's opening is done; no re-layout runs meanwhile. */
    public boolean isRotating;
    public int cellSize;

    public View gameBoardLayout;
    BoardView boardView;
    FrameLayout lockParent;
    FrameLayout animatingArea;
    /** The 16 token views in PlayerTokenIds order: colour ordinal * 4 + token id. */
    List<ImageView> tokenViews;
    /** Lock views of quick and challenge, by the corner GameAnimationEndListener gives each colour. */
    LottieAnimationView bloodyHandsBottomRight, bloodyHandsBottomLeft, bloodyHandsTopLeft, bloodyHandsTopRight;
    View playerParentTopLeft, playerParentTopRight, playerParentBottomLeft, playerParentBottomRight;
    TextView nameTopLeft, nameTopRight, nameBottomLeft, nameBottomRight;
    TextView timerTopLeft, timerTopRight, timerBottomLeft, timerBottomRight;
    ImageView[] avatars;
    /** The panels' views by corner: 0 bottom-left, 1 top-left, 2 top-right, 3 bottom-right. */
    View[] playerParents;
    TextView[] names;
    TextView[] timers;
    View[] diceViews;
    LottieAnimationView[] diceAnimations;
    LottieComposition diceComposition;

    public boolean dialogShowing;
    GameExitDialog exitDialog;
    GameExitDialog.GameExitListener exitDialogListener;
    GameOverDialog gameOverDialog;
    AddRemovePlayerDialog addRemovePlayerDialog;
    TwoButtonDialog addPlayerDialog;
    TwoButtonDialog removePlayerDialog;
    public LanguageSelectorDialog languageDialog;
    public ShakeDetector shakeDetector;
    public SensorManager sensorManager;

    final Handler handler = new Handler(Looper.getMainLooper());
    final TurnTimerTask turnTimerTask = new TurnTimerTask(this);
    /** The turn clock: counts the turn down and shows the timer while a game runs. */
    final Runnable frameTimer = new Runnable() {
        @Override
        public void run() {
            game.tick(FRAME_TIME);
            turnTimerTask.run();
            handler.postDelayed(this, FRAME_TIME);
        }
    };

    /**
     * Owner of a board re-layout (BoardRelayoutTask).
     */
    public static class RelayoutOwner {
        public final GameFragment gameFragment;

        public RelayoutOwner(GameFragment gameFragment) {
            this.gameFragment = gameFragment;
        }
    }

    /**
     * The board's callbacks: its taps and size changes come back to the fragment.
     */
    public static class GameBoardListener extends RelayoutOwner implements BoardView.BoardCallbacks {
        public final GameFragment fragment;

        public GameBoardListener(GameFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }
    }

    /**
     * The exit dialog's listener. Its "no" saves the game and goes home (GameExitDialog itself).
     */
    public static class GameExitHandler implements GameExitDialog.GameExitListener {
        public final GameFragment gameFragment;

        public GameExitHandler(GameFragment gameFragment) {
            this.gameFragment = gameFragment;
        }

        /** Yes, close or cancel: the dialog goes and the game goes on. */
        @Override
        public void onCloseRequested() {
            gameFragment.dismissExitDialog();
            gameFragment.dialogShowing = false;
            gameFragment.resumePendingTurn();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gameBoardLayout = view.findViewById(R.id.gameBoardLayout);
        lockParent = view.findViewById(R.id.lockParent);
        animatingArea = view.findViewById(R.id.animatingArea);
        playerParentBottomLeft = view.findViewById(R.id.playerParentBottomLeft);
        playerParentTopLeft = view.findViewById(R.id.playerParentTopLeft);
        playerParentTopRight = view.findViewById(R.id.playerParentTopRight);
        playerParentBottomRight = view.findViewById(R.id.playerParentBottomRight);
        nameBottomLeft = view.findViewById(R.id.nameBottomLeft);
        nameTopLeft = view.findViewById(R.id.nameTopLeft);
        nameTopRight = view.findViewById(R.id.nameTopRight);
        nameBottomRight = view.findViewById(R.id.nameBottomRight);
        timerBottomLeft = view.findViewById(R.id.timerBottomLeft);
        timerTopLeft = view.findViewById(R.id.timerTopLeft);
        timerTopRight = view.findViewById(R.id.timerTopRight);
        timerBottomRight = view.findViewById(R.id.timerBottomRight);
        playerParents = new View[]{playerParentBottomLeft, playerParentTopLeft, playerParentTopRight, playerParentBottomRight};
        names = new TextView[]{nameBottomLeft, nameTopLeft, nameTopRight, nameBottomRight};
        timers = new TextView[]{timerBottomLeft, timerTopLeft, timerTopRight, timerBottomRight};
        avatars = new ImageView[]{view.findViewById(R.id.avatarBottomLeft), view.findViewById(R.id.avatarTopLeft),
                view.findViewById(R.id.avatarTopRight), view.findViewById(R.id.avatarBottomRight)};
        diceViews = new View[]{view.findViewById(R.id.diceBottomLeft), view.findViewById(R.id.diceTopLeft),
                view.findViewById(R.id.diceTopRight), view.findViewById(R.id.diceBottomRight)};
        diceAnimations = new LottieAnimationView[]{view.findViewById(R.id.diceAnimationBottomLeft),
                view.findViewById(R.id.diceAnimationTopLeft), view.findViewById(R.id.diceAnimationTopRight),
                view.findViewById(R.id.diceAnimationBottomRight)};
        tokenViews = new ArrayList<>();
        for (int[] colorIds : PlayerTokenIds.tokenViewIds) {
            for (int id : colorIds) {
                tokenViews.add(view.findViewById(id));
            }
        }
        for (View dice : diceViews) {
            dice.setOnClickListener(this::onRollRequest);
        }
        view.findViewById(R.id.gameBackButton).setOnClickListener(v -> showExitDialog());
        view.findViewById(R.id.gameSettingsButton).setOnClickListener(v -> showSettingsDialog());
        view.findViewById(R.id.gameAddRemoveButton).setOnClickListener(v -> showAddRemovePlayerDialog());

        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        shakeDetector = new ShakeDetector(() -> onRollRequest(null));
        LottieCompositionFactory.fromAsset(getActivity(), DICE_ASSET).addListener(new CompositionSetter(this));

        loadGame();
        boardRotation = (4 - localPlayerColor.ordinal()) % 4 * 90f;

        boardView = new BoardView(getContext());
        // An expired unlock falls back here as in the skins dialog, before the board and tokens are read.
        BoardTokenDialog.resetExpiredUnlocks();
        boardView.setBackgroundResource(BOARD_ART[PreferenceStore.getInstance().getSelectedGameBoard() - 1]);
        boardView.setCallBacks(new GameBoardListener(this));
        ((FrameLayout) gameBoardLayout).addView(boardView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The board opens; its end starts or resumes the game.
        isRotating = true;
        Animation opening = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        opening.setDuration(OPENING_TIME);
        opening.setAnimationListener(new GameAnimationEndListener(this, fromSavedGame));
        gameBoardLayout.startAnimation(opening);
    }

    /**
     * Builds the game from the "data" argument, restores the saved one, or after "new game"
     * starts again with the same players.
     */
    void loadGame() {
        int spawnValue = PreferenceStore.getInstance().getSpawnValue(getContext());
        if (isRecreated) {
            isRecreated = false;
            fromSavedGame = false;
            List<Player> players = new ArrayList<>();
            for (Player player : game.getPlayers()) {
                players.add(Player.generateNewPlayer(player.getTokens().size(), player.getPlayerType(),
                        player.getPlayerColor(), player.getName(), player.getImageResource()));
            }
            game = new Game(players, game.getGameMode(), game.getLocalGameMode(), spawnValue);
            return;
        }
        try {
            Gson gson = new Gson();
            JSONObject data = new JSONObject(getArguments().getString("data"));
            fromSavedGame = data.optBoolean("fromSavedGame", false);
            if (fromSavedGame) {
                // the keys GameExitDialog saved
                SharedPreferences prefs = PreferenceStore.getInstance().preferences;
                game = gson.fromJson(prefs.getString("game", null), Game.class);
                // A game left before its board opened never started: it starts anew with its players.
                fromSavedGame = game.isStarted();
                localPlayerColor = gson.fromJson(prefs.getString("currentPlayerColor", null), Player.PlayerColor.class);
                currentMove = gson.fromJson(prefs.getString("currentMove", null), Move.class);
                movingToken = gson.fromJson(prefs.getString("movingToken", null), Token.class);
                killerMove = gson.fromJson(prefs.getString("killerMove", null), Move.class);
                killedToken = gson.fromJson(prefs.getString("movingKilledToken", null), Token.class);
                isDiceAnimating = prefs.getBoolean("isDiceAnimating", false);
                gameOverState = prefs.getInt("gameOverState", 0);
            } else {
                Player[] players = gson.fromJson(data.getString("players"), Player[].class);
                localPlayerColor = players[0].getPlayerColor();
                int gameMode = 1;
                for (Player player : players) {
                    if (player.getPlayerType() == Player.PlayerType.AI) {
                        gameMode = 0;
                    }
                }
                game = new Game(Arrays.asList(players), gameMode, data.optInt("localGameMode", 0), spawnValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (PreferenceStore.getInstance().isShakeEnabled()) {
            shakeDetector.start(sensorManager);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        shakeDetector.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The turn clock, rolls and steps still posted go with the view.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns the board layout (tokens and locks turn with it) and works out the field positions.
     */
    static void applyBoardRotation(GameFragment fragment, float rotation) {
        fragment.gameBoardLayout.setRotation(rotation);
        calculateTokenPositions(fragment, rotation);
        initTokenViews(fragment);
    }

    /**
     * Field positions from the board's size: 15 cells a side. They are in the board layout's own
     * frame, which applyBoardRotation turns, so rotation changes nothing here.
     */
    static void calculateTokenPositions(GameFragment fragment, float rotation) {
        fragment.cellSize = fragment.boardView.getWidth() / 15;
        positionCache = new HashMap<>();
        for (BoardField field : BoardField.getAll()) {
            positionCache.put(field.getId(), new int[]{field.getColumn() * fragment.cellSize,
                    field.getRow() * fragment.cellSize});
        }
        screenPositions = positionCache;
        fragment.game.setScreenPositions(screenPositions, fragment.cellSize);
    }

    /** Every token view takes one cell. */
    static void initTokenViews(GameFragment fragment) {
        for (ImageView view : fragment.tokenViews) {
            view.setLayoutParams(new FrameLayout.LayoutParams(fragment.cellSize, fragment.cellSize));
        }
    }

    /** Shows the token views of the game's players in the selected token set, on their fields. */
    void createTokenViews() {
        for (ImageView view : tokenViews) {
            view.setVisibility(View.GONE);
        }
        int[] art = TOKEN_ART[PreferenceStore.getInstance().getSelectedGameToken() - 1];
        for (Player player : game.getPlayers()) {
            for (Token token : player.getTokens()) {
                ImageView view = tokenView(token);
                view.setImageResource(art[player.getPlayerColor().ordinal()]);
                view.setVisibility(View.VISIBLE);
            }
        }
        updateTokenPositions(getContext(), boardRotation);
    }

    /** Puts every token view on its token's field (the board layout carries the rotation). */
    void updateTokenPositions(Context context, float rotation) {
        for (Player player : game.getPlayers()) {
            for (Token token : player.getTokens()) {
                placeTokenView(tokenView(token), token.getCurrentPositionIndex());
            }
        }
    }

    ImageView tokenView(Token token) {
        return tokenViews.get(token.getColor().ordinal() * 4 + token.getId());
    }

    void placeTokenView(View view, int fieldId) {
        int[] position = screenPositions.get(fieldId);
        view.setX(position[0]);
        view.setY(position[1]);
    }

    /** Corner of a colour's panel: 0 bottom-left, 1 top-left, 2 top-right, 3 bottom-right. */
    int cornerOf(Player player) {
        return (player.getPlayerColor().ordinal() + (int) boardRotation / 90) % 4;
    }

    /**
     * Shows the player's panel in its corner, in its colour, with its avatar: people's "1" to "6"
     * are drawn as avatar_1 to avatar_6, the computer's robo_avtar1 to 3 under their own names.
     */
    void updatePlayerInfo(Player player) {
        int corner = cornerOf(player);
        playerParents[corner].setVisibility(View.VISIBLE);
        playerParents[corner].setBackgroundColor(getContext().getResources().getColor(PANEL_COLORS[player.getPlayerColor().ordinal()]));
        names[corner].setText(player.getName());
        String avatar = player.getImageResource();
        avatars[corner].setImageResource(getContext().getResources().getIdentifier(
                Character.isDigit(avatar.charAt(0)) ? "avatar_" + avatar : avatar, "drawable", getContext().getPackageName()));
    }

    /** A finished player's dice gives way to a trophy. */
    void showWinnerTrophy(Player player) {
        diceViews[cornerOf(player)].setBackgroundResource(R.drawable.game_trophy);
    }

    /** A turn (or another roll) begins. */
    void startTurn(Player player) {
        isDiceAnimating = false;
        clearTokenAnimations();
        if (player.getPlayerColor() != localPlayerColor) {
            playSound(SoundManager.getInstance().opponentTurnSound);
        }
        showDiceForPlayer(player);
    }

    /** The player's dice is the lit one; an AI player rolls by itself. */
    void showDiceForPlayer(Player player) {
        int corner = cornerOf(player);
        for (int i = 0; i < diceViews.length; i++) {
            diceViews[i].setAlpha(i == corner ? 1f : 0.4f);
        }
        if (player.getPlayerType() == Player.PlayerType.AI) {
            handler.postDelayed(new AiRollTask(this), AI_ROLL_DELAY);
        }
    }

    /**
     * A tap on a dice view, or a shake (dice null): a human player whose turn it is to roll rolls.
     * A tap counts only on that player's own dice.
     */
    void onRollRequest(View dice) {
        Player player = game.getCurrentPlayer();
        if (player != null && player.getPlayerType() == Player.PlayerType.NORMAL && game.canRollDice()
                && (dice == null || dice == diceViews[cornerOf(player)])) {
            rollDiceAndAnimate();
        }
    }

    /** Rolls and plays the dice animation; DiceAnimationEndTask shows the face. */
    void rollDiceAndAnimate() {
        // The game waits while a dialog is open; resumePendingTurn lets an AI roll again.
        if (dialogShowing) {
            return;
        }
        isDiceAnimating = true;
        rolledValue = game.rollDice();
        playSound(SoundManager.getInstance().diceRollSound);
        int corner = cornerOf(game.getCurrentPlayer());
        View dice = diceViews[corner];
        LottieAnimationView animation = diceAnimations[corner];
        if (diceComposition != null) {
            dice.setVisibility(View.INVISIBLE);
            animation.setVisibility(View.VISIBLE);
            animation.setComposition(diceComposition);
            animation.setRepeatCount(0);
            animation.playAnimation();
        } else {
            LottieCompositionFactory.fromAsset(getActivity(), DICE_ASSET).addListener(new AnimationViewLoader(this, animation, dice));
        }
        handler.postDelayed(new DiceAnimationEndTask(this, new View[]{dice}, new LottieAnimationView[]{animation}),
                DICE_ANIMATION_TIME);
    }

    int getDiceFaceResource() {
        return DICE_FACES[rolledValue - 1];
    }

    /** The dice has stopped: a token moves, or the turn passes when none can. */
    void continueAfterRoll() {
        // A turn that passed meanwhile (time out, the player left) has no roll to go on with.
        if (!isDiceAnimating) {
            return;
        }
        isDiceAnimating = false;
        if (game.canMoveToken()) {
            playTurn();
        } else {
            handleUnmovable(game.getCurrentPlayer(), false);
        }
    }

    /**
     * After the roll: an AI player moves its pick, a human's only movable token moves by itself,
     * else the movable tokens are shown for a tap.
     */
    void playTurn() {
        // A restored game may still mark its dice as rolling.
        isDiceAnimating = false;
        Player player = game.getCurrentPlayer();
        List<Token> tokens = game.getMovableTokens();
        if (player.getPlayerType() == Player.PlayerType.AI) {
            moveToken(game.chooseAiToken(PreferenceStore.getInstance().getPlayerRoboLogic()));
        } else if (tokens.size() == 1) {
            moveToken(tokens.get(0));
        } else {
            for (Token token : tokens) {
                tokenView(token).setScaleX(MOVABLE_SCALE);
                tokenView(token).setScaleY(MOVABLE_SCALE);
            }
        }
    }

    /**
     * A tap on the board: the current human player's movable token on fieldId moves. The last
     * argument is not used (callers pass -1).
     */
    public static void handleTokenSelection(GameFragment fragment, int fieldId, int unused) {
        Game game = fragment.game;
        Player player = game.getCurrentPlayer();
        if (fragment.isDiceAnimating || !game.canMoveToken()
                || player.getPlayerType() != Player.PlayerType.NORMAL) {
            return;
        }
        for (Token token : game.getMovableTokens()) {
            if (token.getCurrentPositionIndex() == fieldId) {
                fragment.moveToken(token);
                return;
            }
        }
    }

    void moveToken(Token token) {
        clearTokenAnimations();
        currentMove = game.moveToken(token);
        movingToken = currentMove.getToken();
        startMoveAnimation(movingToken, false);
    }

    /** The movable tokens go back to their size. */
    void clearTokenAnimations() {
        for (ImageView view : tokenViews) {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    /** Animates the current move's token, or (kill) the killed token back to its yard. */
    void startMoveAnimation(Token token, boolean kill) {
        if (token != null) {
            startMoveAnimation(token, kill ? null : currentMove.getPath(), kill ? 1 : 0);
        }
    }

    /**
     * Steps the token's view through path at the chosen token speed; without a path it goes
     * straight to its field. Then type 0 (a move) ends in onMoveFinished, 1 (a kill) in
     * finishKillMove.
     */
    void startMoveAnimation(Token token, int[] path, int type) {
        int[] steps = path != null ? path : new int[]{token.getCurrentPositionIndex()};
        ImageView view = tokenView(token);
        // tokenSpeed 1 slow, 2 normal, else fast
        int speed = PreferenceStore.getInstance().preferences.getInt("tokenSpeed", 2);
        long stepTime = speed == 1 ? 400 : speed == 2 ? 250 : 120;
        for (int i = 0; i < steps.length; i++) {
            int field = steps[i];
            handler.postDelayed(() -> {
                placeTokenView(view, field);
                playSound(SoundManager.getInstance().tokenMoveSound);
            }, stepTime * (i + 1));
        }
        Runnable end = type == 0 ? this::onMoveFinished : this::finishKillMove;
        handler.postDelayed(end, stepTime * (steps.length + 1));
    }

    /** The token arrived: a kill sends the killed token home to its yard, else the turn ends. */
    void onMoveFinished() {
        Move move = currentMove;
        movingToken = null;
        // A player who left during the move has handed the turn on already.
        if (game.getPlayerIndex(move.getToken().getColor()) < 0) {
            return;
        }
        if (move.getKilledToken() != null) {
            killerMove = move;
            killedToken = move.getKilledToken();
            // the kill sound; the local player feels its own token's loss
            handler.post(killedToken.getColor() == localPlayerColor ? new KillSoundVibrateTask(this) : new KillSoundTask(this));
            LottieAnimationView lock = lockOf(move.getToken().getColor());
            if (lock != null) {
                lock.setVisibility(View.GONE);
            }
            startMoveAnimation(killedToken, true);
            return;
        }
        int[] path = move.getPath();
        if (move.getToken().isHome()) {
            playSound(SoundManager.getInstance().tokenHomeSound);
        } else if (BoardField.get(path[path.length - 1]).isSafe()) {
            playSound(SoundManager.getInstance().safeCellSound);
        }
        currentMove = null;
        game.endTurn();
    }

    void finishKillMove() {
        Move move = killerMove;
        killedToken = null;
        killerMove = null;
        currentMove = null;
        // As in onMoveFinished: a killer who left has handed the turn on already.
        if (game.getPlayerIndex(move.getToken().getColor()) >= 0) {
            game.endTurn();
        }
    }

    /** A colour's lock view (corners as GameAnimationEndListener gives them); it goes at the first kill. */
    LottieAnimationView lockOf(Player.PlayerColor color) {
        return color == Player.PlayerColor.RED ? bloodyHandsBottomRight
                : color == Player.PlayerColor.GREEN ? bloodyHandsTopLeft
                : color == Player.PlayerColor.YELLOW ? bloodyHandsTopRight : bloodyHandsBottomLeft;
    }

    /** No token can move, or the turn time ran out (timedOut): the turn passes. */
    void handleUnmovable(Player player, boolean timedOut) {
        game.endTurn();
    }

    void startFrameTimer() {
        handler.removeCallbacks(frameTimer);
        handler.postDelayed(frameTimer, FRAME_TIME);
    }

    void cancelFrameTimer() {
        handler.removeCallbacks(frameTimer);
    }

    /** The current player's timer shows the seconds left, in a local game with the timer on. */
    void showTimer(int corner) {
        if (game.getGameMode() != 1 || !localTimerEnabled) {
            return;
        }
        for (int i = 0; i < timers.length; i++) {
            timers[i].setVisibility(i == corner ? View.VISIBLE : View.INVISIBLE);
        }
        timers[corner].setText(String.valueOf((game.getTimeLeft() + 999) / 1000));
    }

    void showBottomLeftTimer() {
        showTimer(0);
    }

    void showTopLeftTimer() {
        showTimer(1);
    }

    void showTopRightTimer() {
        showTimer(2);
    }

    void showBottomRightTimer() {
        showTimer(3);
    }

    /** The game is over: GameEndTask shows the players by round standing. */
    void showRankings() {
        List<Player> players = new ArrayList<>(game.getPlayers());
        Collections.sort(players, new RoundStandingComparator(this));
        handler.post(new GameEndTask(this, players));
    }

    void incrementGamesCompleted() {
        gamesCompleted++;
    }

    @SuppressWarnings("deprecation")
    void vibrate() {
        if (PreferenceStore.getInstance().isHapticFeedbackEnabled()) {
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_TIME);
        }
    }

    void playSound(int soundId) {
        if (PreferenceStore.getInstance().isSoundEnabled(getContext())) {
            SoundManager.getInstance().playSound(soundId, 0);
        }
    }

    /** The players changed: the dice follows the current player. */
    void onPlayersChanged() {
        if (game.isRunning()) {
            showDiceForPlayer(game.getCurrentPlayer());
        }
    }

    /** A dialog opens: the turn clock stops and no dice is rolled until resumePendingTurn. */
    public void prepareForDialog() {
        dialogShowing = true;
        cancelFrameTimer();
    }

    /** The dialog closed: the clock goes on, and an AI whose turn it is rolls. */
    public void resumePendingTurn() {
        if (game.isRunning()) {
            startFrameTimer();
            showDiceForPlayer(game.getCurrentPlayer());
        }
    }

    public void onLanguageDialogDismissed(DialogInterface dialog) {
        languageDialog = null;
        dialogShowing = false;
        resumePendingTurn();
    }

    /** Back during a game (the back button or key). */
    public void showExitDialog() {
        prepareForDialog();
        exitDialog = new GameExitDialog(getContext(), getActivity());
        exitDialogListener = new GameExitHandler(this);
        exitDialog.exitListener = exitDialogListener;
        exitDialog.setOnCancelListener(new ExitDialogCancelListener(this));
        exitDialog.show();
    }

    public void dismissExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    void showSettingsDialog() {
        prepareForDialog();
        GameSettingsDialog dialog = new GameSettingsDialog(getContext());
        dialog.callback = new DialogCallbackHolder(this, dialog);
        dialog.show();
    }

    /** The add/remove player picker; vs computer and local games have a listener each. */
    void showAddRemovePlayerDialog() {
        if (!game.isRunning()) {
            return;
        }
        prepareForDialog();
        addRemovePlayerDialog = new AddRemovePlayerDialog(getContext(), localPlayerColor, game.getPlayers());
        addRemovePlayerDialog.listener = game.getGameMode() == 0
                ? new PlayerPickerCallback(this, addRemovePlayerDialog)
                : new PlayerPickerListener(this, addRemovePlayerDialog);
        addRemovePlayerDialog.show();
    }

    void dismissAddRemovePlayerDialog() {
        if (addRemovePlayerDialog != null) {
            addRemovePlayerDialog.dismiss();
            addRemovePlayerDialog = null;
        }
    }

    /** Asks whether a player of this colour joins. */
    static void showAddPlayerDialog(GameFragment fragment, Player.PlayerColor color) {
        TwoButtonDialog dialog = new TwoButtonDialog(fragment.getContext());
        dialog.title = fragment.getString(R.string.add);
        dialog.message = fragment.getString(COLOR_NAMES[color.ordinal()]);
        dialog.listener = new AddPlayerListener(fragment, color);
        dialog.setOnCancelListener(new AddPlayerCancelListener(fragment));
        fragment.addPlayerDialog = dialog;
        dialog.show();
    }

    /** Closes the add-player question; the game goes on. */
    void dismissAddPlayerDialog() {
        if (addPlayerDialog != null) {
            addPlayerDialog.dismiss();
            addPlayerDialog = null;
        }
        dialogShowing = false;
        resumePendingTurn();
    }

    /** Asks whether the player leaves. */
    static void showRemovePlayerDialog(GameFragment fragment, Player player) {
        TwoButtonDialog dialog = new TwoButtonDialog(fragment.getContext());
        dialog.title = fragment.getString(R.string.remove_player);
        dialog.message = fragment.getString(COLOR_NAMES[player.getPlayerColor().ordinal()]);
        dialog.listener = new PlayerLeaveListener(fragment, player);
        dialog.setOnCancelListener(new RemovePlayerCancelListener(fragment));
        fragment.removePlayerDialog = dialog;
        dialog.show();
    }

    /** Closes the leave question; the game goes on. */
    void dismissRemovePlayerDialog() {
        if (removePlayerDialog != null) {
            removePlayerDialog.dismiss();
            removePlayerDialog = null;
        }
        dialogShowing = false;
        resumePendingTurn();
    }

    /** Back to the home screen (from the game or the colour selector before it). */
    public void navigateHome() {
        handler.post(new FrameTimerCancelTask(this));
        getActivity().getSupportFragmentManager().popBackStack("game", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getActivity().getSupportFragmentManager().popBackStack("colorSelectorScreenComputer", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
