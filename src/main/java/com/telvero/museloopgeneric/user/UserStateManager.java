/*
 * Holds one process-wide user state that groups the session counters and the score, preference and
 * public-data managers. It watches when the user first qualifies for the museum gift. get()
 * creates the instance lazily, and the constructor syncs every manager. register() subscribes this
 * object and the three managers to the dispatcher so that museum-loaded and user-changed events
 * trigger a fresh sync. Ending a game records the score and posts an AchievementAttainedEvent only
 * when gift eligibility changes from false to true. save and restore move the whole state through
 * a Bundle under the class-name key, writing and reading the four parcelable parts in a fixed
 * order.
 */
package com.telvero.museloopgeneric.user;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.dispatchers.TelveroDispatcher;
import com.telvero.museloopgeneric.firebase.FirebaseStateListener;
import com.telvero.museloopgeneric.firebase.MuseumSharedDataManager;
import com.telvero.museloopgeneric.firebase.MuseumStateManager;
import com.telvero.museloopgeneric.firebase.PublicUserDataManager;
import com.telvero.museloopgeneric.firebase.ScoreManager;
import com.telvero.museloopgeneric.firebase.UserPreferencesManager;
import com.telvero.museloopgeneric.models.Museum;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class UserStateManager implements Parcelable {

    private static final String TAG = UserStateManager.class.getName();

    /**
     * The lazily created singleton; restore() can also fill it from a saved Bundle if get() has
     * not run yet.
     */
    private static UserStateManager sUserState = null;

    public UserSession userSession =  new UserSession();
    public ScoreManager scoreManager = new ScoreManager();
    public UserPreferencesManager userPreferenceManager = new UserPreferencesManager();
    public PublicUserDataManager publicUserDataManager = new PublicUserDataManager();
    /**
     * Every instance builds its dispatcher from a new Bus passed to TelveroDispatcher.get.
     */
    private TelveroDispatcher dispatcher = TelveroDispatcher.get(new Bus());


    private UserStateManager(){
        sync();
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances; only the first call
     * runs the syncing constructor.
     */
    public static synchronized UserStateManager get() {
        if (sUserState == null) {
            sUserState = new UserStateManager();
        }
        return sUserState;
    }

    public void endGame(GameScore finalScore) {
        String gameId = finalScore.getGameId();
        // Eligibility is sampled before and after storing the score, so the achievement event
        // fires once, on the game that crosses the threshold, and not again on later games.
        boolean preGiftEligible = giftEligible();
        scoreManager.setScore(gameId, finalScore.getTotalPoints());
        boolean postGiftEligible = giftEligible();

        // Only this path increments the finished-games counter; endGameWithoutLogging records the
        // score and may emit the event but leaves the session count unchanged.
        userSession.endGame();

        if (!preGiftEligible && postGiftEligible) {
            emitAchievementAttain();
        }
    }

    /**
     * Same score and achievement handling as endGame, without touching the session's
     * finished-games count.
     */
    public void endGameWithoutLogging(GameScore finalScore) {
        String gameId = finalScore.getGameId();
        boolean preGiftEligible = giftEligible();
        scoreManager.setScore(gameId, finalScore.getTotalPoints());
        boolean postGiftEligible = giftEligible();

        if (!preGiftEligible && postGiftEligible) {
            emitAchievementAttain();
        }
    }

    private void emitAchievementAttain() {
        dispatcher.post(new AchievementAttainedEvent());
    }

    /**
     * Subscribing this object is what lets onMuseumChanged and onUserChanged receive events, so
     * unregister should be called with the same dispatcher to stop them.
     */
    public void register(){
        dispatcher.register(this);
        dispatcher.register(scoreManager);
        dispatcher.register(userPreferenceManager);
        dispatcher.register(publicUserDataManager);
    }

    public void unregister(){
        dispatcher.unregister(this);
        dispatcher.unregister(scoreManager);
        dispatcher.unregister(userPreferenceManager);
        dispatcher.unregister(publicUserDataManager);
    }

    /**
     * Requires the museum to give a gift, gifts to remain in shared data, and the user not to have
     * won yet; only then is the total score compared. For example, with a gift score of 100, a
     * total of 120 returns true and a total of 99 returns false.
     */
    public boolean giftEligible(){
        MuseumSharedDataManager museumSharedDataManager = MuseumStateManager.get().sharedDataManager;
        Museum museum = Museum.get();

        final boolean museumHasPrize = museum.givesGift();
        final boolean giftsAvailable = museumSharedDataManager.areThereGiftsAvailable();
        final boolean userAlreadyWon = userPreferenceManager.wonPrize();

        if(museumHasPrize && giftsAvailable && !userAlreadyWon) {
            long total = scoreManager.totalScore();
            if(total >= museum.getGiftScore()){
                return true;
            }
        }
        return false;
    }


    /**
     * Marks the prize as won for this user and increments the museum-wide given-gift count, after
     * which giftEligible returns false for this user.
     */
    public void userWinsPrize(){
        userPreferenceManager.setUserWonPrize(true);
        MuseumStateManager.get().sharedDataManager.increaseGivenGiftCount();
    }

    public void startGame() {
        userSession.startGame();
    }

    @Subscribe
    public void onMuseumChanged(Museum.MuseumLoadedEvent museumLoaded) {
        sync();
    }

    @Subscribe
    public void onUserChanged(FirebaseStateListener.UserChangedEvent userChanged) {
        sync();
    }

    /**
     * Runs at construction and on each museum or user change so every manager refreshes its data
     * for the current museum and user.
     */
    private void sync(){
        scoreManager.sync();
        publicUserDataManager.sync();
        userPreferenceManager.sync();
        userSession.sync();
    }

    public void save(Bundle outState){
        outState.putParcelable(TAG, this);
    }

    /**
     * Only fills the singleton when none exists yet, so an instance already created by get() is
     * kept and the saved copy is ignored.
     */
    public static void restore(Bundle savedInstanceState){
        if(savedInstanceState != null
                && savedInstanceState.containsKey(TAG)
                && sUserState == null){
            sUserState = savedInstanceState.getParcelable(TAG);
        }
    }

    /**
     * Field initializers still run here, so the new managers they create are replaced by the
     * parceled ones; unlike the private constructor, this path does not call sync.
     */
    protected UserStateManager(Parcel in) {
        userSession = in.readParcelable(UserSession.class.getClassLoader());
        scoreManager = in.readParcelable(ScoreManager.class.getClassLoader());
        userPreferenceManager = in.readParcelable(UserPreferencesManager.class.getClassLoader());
        publicUserDataManager = in.readParcelable(PublicUserDataManager.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of the four parts must match the read order in the Parcel constructor.
        dest.writeParcelable(userSession, flags);
        dest.writeParcelable(scoreManager, flags);
        dest.writeParcelable(userPreferenceManager, flags);
        dest.writeParcelable(publicUserDataManager, flags);
    }

    public static final Creator<UserStateManager> CREATOR = new Creator<UserStateManager>() {
        @Override
        public UserStateManager createFromParcel(Parcel in) {
            return new UserStateManager(in);
        }

        @Override
        public UserStateManager[] newArray(int size) {
            return new UserStateManager[size];
        }
    };

    public static class AchievementAttainedEvent{}
}
