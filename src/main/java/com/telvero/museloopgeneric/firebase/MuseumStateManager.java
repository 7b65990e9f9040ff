/*
 * Keeps one process-wide MuseumStateManager that owns the museum's shared-data manager and resyncs
 * it whenever a museum loads or the signed-in user changes. Those events arrive through the
 * dispatcher only after register has run. register also subscribes the shared-data manager, which
 * activates its producer of change events. save puts the instance in a Bundle, but the parcel
 * carries no fields, so a restored instance builds a fresh shared-data manager.
 */
package com.telvero.museloopgeneric.firebase;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.telvero.museloopgeneric.dispatchers.TelveroDispatcher;
import com.telvero.museloopgeneric.models.Museum;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * Used to broadcast changes of state of particular data held by firebase database with
 * respect to a museum
 */
public class MuseumStateManager implements Parcelable
{
	private static final String TAG = MuseumStateManager.class.getSimpleName();
	private static MuseumStateManager sMuseumState;

	/**
	 * Created along with the state manager, including one restored from a parcel.
	 */
	public MuseumSharedDataManager sharedDataManager = new MuseumSharedDataManager();

	protected MuseumStateManager()
	{
	}

	protected MuseumStateManager(Parcel in)
	{
	}

	/**
	 * Invoked when a museum is loaded (Or currently busy loading)
	 */
	@Subscribe
	public void onMuseumChanged(Museum.MuseumLoadedEvent event)
	{
		// Each museum load resyncs; the worker's persistent listener moves to the new museum.
		sharedDataManager.sync();
	}

	/**
	 * A user change can change what the museum data check allows, so the shared data is synced
	 * again.
	 */
	@Subscribe
	public void onUserChanged(FirebaseStateListener.UserChangedEvent event)
	{
		sharedDataManager.sync();
	}

	/**
	 * The first caller creates the instance; synchronized keeps two threads from each creating
	 * one.
	 */
	public static synchronized MuseumStateManager get(){
		if (sMuseumState == null){
			sMuseumState = new MuseumStateManager();
		}
		return sMuseumState;
	}

	private TelveroDispatcher dispatcher = TelveroDispatcher.get(new Bus());


	/**
	 * Both this object and the shared-data manager have to be on the dispatcher: this one for its
	 * subscriptions, the other for its producer.
	 */
	public void register(){
		dispatcher.register(this);
		dispatcher.register(sharedDataManager);
	}

	public void unregister(){
		dispatcher.unregister(this);
		dispatcher.unregister(sharedDataManager);
	}

	public void save(Bundle outState)
	{
		outState.putParcelable(TAG, this);
	}

	public static void restore(Bundle savedInstanceState)
	{
		// A restored copy is taken only while no instance exists, so a live singleton is never
		// replaced. A null bundle or missing key leaves creation to get.
		if (savedInstanceState != null && savedInstanceState.containsKey(TAG) && sMuseumState == null)
			sMuseumState = savedInstanceState.getParcelable(TAG);
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Nothing is written, which matches the Parcel constructor reading nothing.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}



	public static final Parcelable.Creator<MuseumStateManager> CREATOR = new Parcelable.Creator<MuseumStateManager>()
	{
		@Override
		public MuseumStateManager createFromParcel(Parcel source)
		{
			return new MuseumStateManager(source);
		}

		@Override
		public MuseumStateManager[] newArray(int size)
		{
			return new MuseumStateManager[size];
		}
	};
}
