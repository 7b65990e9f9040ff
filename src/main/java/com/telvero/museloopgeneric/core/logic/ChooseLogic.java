/*
 * Runs a question game made of rounds, each with a set of correct answer numbers that must all be
 * picked. The constructor loads round 0's answers into a working set. Each makeMove checks one
 * answer against that set and removes it when correct. When the set empties, the move either ends
 * the game on the last round or moves to the next round and returns that round's question and
 * popup, and every move yields a ChooseData event.
 */
package com.telvero.museloopgeneric.core.logic;

import com.telvero.museloopgeneric.models.ChooseRound;
import com.telvero.museloopgeneric.models.LanguageString;
import com.telvero.museloopgeneric.models.games.ChooseGame;
import com.telvero.museloopgeneric.models.games.Game;
import com.telvero.museloopgeneric.stores.Store;

import java.util.HashSet;
import java.util.Set;

public class ChooseLogic extends GameLogic {
    
    private static final int        INVALID = -1;
    private       int               mCurrentRound = INVALID;
    private       ChooseGame        mGame;
    /**
     * A copy of the current round's answers that shrinks as correct answers arrive, so the game
     * model's own list is left untouched.
     */
    private       Set<Integer>      mCurrentAnswers;
    
    public ChooseLogic(ChooseGame game) {
        super(game);

        mGame = game;
        mCurrentRound = 0;
        // Throws if the game has no rounds, since round 0 is read straight away.
        ChooseRound round = mGame.getRounds().get(mCurrentRound);
        mCurrentAnswers = new HashSet<>(round.getAnswers());
    }
    
    public class ChooseData implements Store.StoreChangeEvent {
        public boolean  gameEnded   = false;
        public boolean  stageEnded  = false;
        public boolean  moveSuccess = false;
        public int      answer;
        public int      count;
        public String   question    = null;
        public String   popup       = null;
    }

    public class ChooseCreateGame implements Store.StoreChangeEvent {
        public String   question    = null;
        public String   popup       = null;
        
        ChooseCreateGame(String question, String popup) {
            this.question = question;
            this.popup = popup;
        }
    }
    
    @Override
    public Store.StoreChangeEvent createGame(Game game, Object params, GameLogicCallback cb) {
        // Ignores its arguments and reports the current round's question and popup, which belong
        // to round 0 unless moves were made before.
        return new ChooseCreateGame(getCurrentQuestion(), getCurrentPopup());
    }

    @Override
    public Store.StoreChangeEvent makeMove(Object params, GameLogicCallback cb) {
        super.makeMove(params, cb);
        
        int     answer          = (int) params;
        boolean gameEnded       = false;
        boolean stageEnded      = false;
        boolean moveSuccess     = false;
        String  question        = null;
        String  popup           = null;
        
        // An answer already given is no longer in the set, so repeating it counts as a failed
        // move. With rounds {2,5} and {1}: answering 5 succeeds, 5 again fails, and 2 ends round 0
        // and returns round 1's question with count 1. Answering 1 then ends the game with count
        // still 1 and no question.
        if (isCorrectAnswer (answer)) {
            moveSuccess = true;
            if (acceptAnswer (answer)) {
                stageEnded = true;
                if (isLastStage()) {
                    gameEnded = true;
                } else {
                    advanceNewRound();
    
                    question = getCurrentQuestion();
                    popup = getCurrentPopup();
                }
            }
        }
        // count is the round index after any advance, not a tally of answers.
        return createData(gameEnded, moveSuccess, stageEnded, question, popup, answer, mCurrentRound);
    }
    
    @Override
    public Store.StoreChangeEvent customMove(int action, Object moveData) {
        return null;
    }
    
    /**
     * Create custom data object from parameters
     */
    private ChooseData createData(boolean gameEnded, boolean moveSuccess, boolean stageEnded,
            String question, String popup, int answer, int count) {
        ChooseData data = new ChooseData();
        data.popup = popup;
        data.question = question;
        data.gameEnded = gameEnded;
        data.moveSuccess = moveSuccess;
        data.stageEnded = stageEnded;
        data.answer = answer;
        data.count = count;
        
        return data;
    }
    
    /**
     * Check if answer is correct
     */
    private boolean isCorrectAnswer(int answer) {
        return mCurrentAnswers.contains(answer);
    }

    /**
     * Accept a correct answer
     * 
     * @return true if all answers received and therefore round ended
     */
    private boolean acceptAnswer(int answer) {
        
        // The int is boxed and removed as a value, since Set.remove takes an object, not an index.
        mCurrentAnswers.remove(answer);
        return mCurrentAnswers.isEmpty();
    }
    
    /**
     * Advance to the next round if possible
     */
    private void advanceNewRound() {
        
        if (!isLastStage()) {
            ++mCurrentRound;
            ChooseRound round = mGame.getRounds().get(mCurrentRound);
            mCurrentAnswers = new HashSet<Integer>(round.getAnswers());
        }
    }
    
    /**
     * Check if the current stage is the last one
     * 
     * @return true if current stage is the last one, else return false
     */
    private boolean isLastStage() {
        
        return mCurrentRound >= mGame.getRounds().size() - 1;
    }
    
    /**
     * Get the current question or empty string if none is set
     */
    private String getCurrentQuestion() {
        ChooseRound round = mGame.getRounds().get(mCurrentRound);
        
        LanguageString str = round.getQuestion();
        // An unset question becomes an empty string, while an unset popup below stays null.
        return str != null ? str.toString() : "";
    }
    
    /**
     * Get the current popup or null if none is set.
     */
    private String getCurrentPopup() {
        ChooseRound round = mGame.getRounds().get(mCurrentRound);
        LanguageString str = round.getPopup();
        return str != null ? str.toString() : null;
    }
}
