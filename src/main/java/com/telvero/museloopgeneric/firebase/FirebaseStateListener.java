package com.telvero.museloopgeneric.firebase;

import android.support.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.telvero.museloopgeneric.dispatchers.TelveroDispatcher;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.squareup.otto.Bus;

/**
 * Emitted an event upon a change of state has occured for firebase by the user
 */
public class FirebaseStateListener implements FirebaseAuth.AuthStateListener
{

	/**
	 * Public profile data is saved before the event is posted, so subscribers observe the new user
	 * with saved data.
	 */
	@Override
	public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth)
	{
		UserStateManager.get().publicUserDataManager.saveUserData();

		TelveroDispatcher.get(new Bus()).post(new UserChangedEvent());
	}

	public static class UserChangedEvent
	{
	}
}
