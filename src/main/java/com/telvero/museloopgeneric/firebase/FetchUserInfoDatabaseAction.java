package com.telvero.museloopgeneric.firebase;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.telvero.museloopgeneric.models.leaderboard.LeaderboardEntry;
import com.telvero.museloopgeneric.user.PublicProfile;
import com.shephertz.app42.paas.sdk.android.game.Game;

/**
 * Parameters required to read the public info of the user holding a certain score
 * @see FirebaseAsyncExecutor
 */
public class FetchUserInfoDatabaseAction implements ExecutorParam<LeaderboardEntry>
{
	public static final String TAG = FetchUserInfoDatabaseAction.class.getSimpleName();
	private final Game.Score mScore;
	private final String mUid;


	/**
	 * The score carries rank and value; the uid selects whose public info is read.
	 */
	public FetchUserInfoDatabaseAction(@NonNull String uid, @NonNull Game.Score score)
	{
		mUid = uid;
		mScore = score;
	}


	@NonNull
	@Override
	public DatabaseReference getRef()
	{
		return FirebaseDatabaseConstants.getPublicAccount(mUid).child(FirebaseDatabaseConstants.INFO);
	}

	@Override
	public LeaderboardEntry extract(@NonNull DataSnapshot dataSnapshot)
	{
		// A player with no public info is listed without a name or picture.
		PublicProfile profile = dataSnapshot.getValue(PublicProfile.class);
		LeaderboardEntry entry = new LeaderboardEntry();
		if (profile != null)
		{
			entry.profilePic = profile.photo_url;
			entry.name = profile.display_name;
		}
		// Rank arrives as a string; a non-numeric rank throws NumberFormatException here.
		entry.place = Integer.parseInt(mScore.getRank());
		// The score value is narrowed to int, so values beyond the int range wrap.
		entry.score = mScore.getValue().intValue();

		return entry;
	}

}
