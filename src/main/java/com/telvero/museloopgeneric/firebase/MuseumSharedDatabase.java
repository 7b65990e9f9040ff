/*
 * Keeps a local copy of the current museum's node, museums/<museumId>, for the shared-data
 * manager. Calling sync attaches a persistent listener, and each change it reports refills the map
 * and makes the manager emit its change event. Because the museum ID is looked up on each call, a
 * later sync follows whichever museum is current then. The gift counter is read from the map and
 * compared with the museum's maximum.
 */
package com.telvero.museloopgeneric.firebase;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.utils.Misc;

class MuseumSharedDatabase extends FirebaseDatabaseWorker implements Parcelable
{
	/**
	 * Child of the museum node holding how many gifts were handed out, read as a long.
	 */
	static final String GIFTS_GIVEN_COUNT = "gifts_given_count";

	static final String TAG = MuseumSharedDatabase.class.getSimpleName();

	/**
	 * The node and listener of the last sync, removed by the next one.
	 */
	private DatabaseReference mSyncedRef;
	private ValueEventListener mSyncListener;


	MuseumSharedDatabase(MuseumSharedDataManager manager)
	{
		super(manager);
	}

	@Override
	public void sync()
	{
		// Without a valid user and museum nothing is attached, and any listener from an earlier
		// sync stays in place.
		if (isValid())
		{
			DatabaseReference ref = ref();
			// A persistent listener, unlike the base one-shot read. It replaces the one of the last
			// sync, which may listen to another museum's node.
			if (mSyncedRef != null)
			{
				mSyncedRef.removeEventListener(mSyncListener);
			}
			mSyncedRef = ref;
			mSyncListener = new ValueEventListener()
			{
				@Override
				public void onDataChange(DataSnapshot dataSnapshot)
				{
					populate(dataSnapshot);
					Log.i(TAG, TAG + " Database changed");
					mManager.emitChange();
				}

				@Override
				public void onCancelled(DatabaseError databaseError)
				{
					Logger.logException(TAG, databaseError.getDetails(), databaseError.toException());
				}
			};
			// The listener reports the node's current value right away and then again on every
			// change, until it is removed by the next sync.
			ref.addValueEventListener(mSyncListener);
		}
	}

	public boolean giftsAvailable(){
		// A missing count reads as 0 here; with a maximum of 3 and no stored count, 0 < 3 means
		// gifts are available.
		return getLongValue(GIFTS_GIVEN_COUNT) < Museum.get().getMaxGifts();
	}

	@Override
	protected DatabaseReference ref()
	{
		// The museum ID is resolved at each call, so put and sync act on the museum that is
		// current at that moment.
		return FirebaseDatabaseConstants.getMuseumAccount(Museum.get().getID());
	}

	private boolean isValid(){
		return Misc.validateUserAndMuseum();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The map's values and the sync listener are not written, so a restored worker starts
		// empty and unsynced.
		super.writeToParcel(dest, flags);
	}

	protected MuseumSharedDatabase(Parcel in)
	{
		super(in);
	}

	public static final Parcelable.Creator<MuseumSharedDatabase> CREATOR = new Parcelable.Creator<MuseumSharedDatabase>()
	{
		@Override
		public MuseumSharedDatabase createFromParcel(Parcel source)
		{
			return new MuseumSharedDatabase(source);
		}

		@Override
		public MuseumSharedDatabase[] newArray(int size)
		{
			return new MuseumSharedDatabase[size];
		}
	};
}
