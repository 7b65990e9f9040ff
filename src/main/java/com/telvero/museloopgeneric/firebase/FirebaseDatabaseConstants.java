/*
 * Names the database keys and builds references to the user and museum nodes from the root of the
 * default database instance. Private and public user data sit side by side under users/<userId>,
 * and per-museum user data sits under the private branch. For example, scoreRef("u1", "m1")
 * resolves to users/u1/private/museums/m1/scores, and userPrefsByMuseum with the same arguments
 * resolves to users/u1/private/museums/m1/prefs.
 */
package com.telvero.museloopgeneric.firebase;

import android.support.annotation.NonNull;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Contains keys that will be used to interact with the firebase database
 */
public class FirebaseDatabaseConstants
{
	public static final String PUBLIC = "public";
	public static final String PRIVATE = "private";
	public static final String USERS = "users";
	public static final String DISPLAY_NAME = "display_name";
	public static final String PHOTO_URL = "photo_url";
	public static final String EMAIL = "email";
	private static final String LEADERBOARD = "leaderboard";
	public static final String MUSEUMS = "museums";
	/**
	 * Same string as MuseumSharedDatabase.GIFTS_GIVEN_COUNT, so both name the same child of a
	 * museum node.
	 */
	public static final String GIFTS_GIVEN = "gifts_given_count";
	public static final String WON_PRIZE = "won_prize";
	public static final String TOTAL_POINTS = "total_points";
	public static final String SCORES = "scores";
	public static final String PREFS = "prefs";
	public static final String TIMESTAMP = "timestamp";
	public static final String INFO = "info";

	@NonNull
	public static DatabaseReference getPrivateAccount(@NonNull String userId)
	{
		// Each call builds a new reference from the root; for "u1" this gives users/u1/private.
		return FirebaseDatabase.getInstance().getReference().child(USERS).child(userId).child(PRIVATE);
	}

	@NonNull
	public static DatabaseReference getPublicAccount(@NonNull String userId)
	{
		return FirebaseDatabase.getInstance().getReference().child(USERS).child(userId).child(PUBLIC);
	}

	@NonNull
	public static DatabaseReference getMuseumAccount(@NonNull String museumId)
	{
		// Shared museum data, such as the gift count, lives here, outside any user's branch.
		return FirebaseDatabase.getInstance().getReference().child(MUSEUMS).child(museumId);
	}

	@NonNull
	public static DatabaseReference scoreRef(@NonNull String userId, @NonNull String museumId)
	{
		return getPrivateAccount(userId).child(MUSEUMS).child(museumId).child(SCORES);
	}


	@NonNull
	public static DatabaseReference userPrefsByMuseum(@NonNull String uid, @NonNull String museumId)
	{
		return getPrivateAccount(uid).child(MUSEUMS).child(museumId).child(PREFS);
	}
}
