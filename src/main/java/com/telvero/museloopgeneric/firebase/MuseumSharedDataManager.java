package com.telvero.museloopgeneric.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.utils.Logger;
import com.squareup.otto.Produce;

/**
 * Handles fields that are populated by firebase and are globally in reality, but currently
 * owned for purposes of development by a particular museum
 */
public class MuseumSharedDataManager extends FirebaseDatabaseBaseManager implements Parcelable
{
	private static final String TAG = MuseumSharedDataManager.class.getSimpleName();
	MuseumSharedDataManager()
	{
		super();
		// The worker needs this manager to emit change events after writes and reads.
		setWorker(new MuseumSharedDatabase(this));
	}


	public boolean areThereGiftsAvailable()
	{
		// A missing count defaults to the maximum, so no gift counts as available before the first
		// sync.
		long givenGiftCount = mWorker.getLongOrDef(MuseumSharedDatabase.GIFTS_GIVEN_COUNT, (long) Museum.get().getMaxGifts());
		return givenGiftCount < Museum.get().getMaxGifts();
	}

	public void increaseGivenGiftCount()
	{
		final Museum museum = Museum.get();
		// Counted in a transaction on the database's own value, so two devices handing out a gift
		// at the same time both count, and never past the maximum; the worker's listener brings
		// the new count back. Here a missing count reads as 0.
		mWorker.ref().child(MuseumSharedDatabase.GIFTS_GIVEN_COUNT).runTransaction(new Transaction.Handler()
		{
			@Override
			public Transaction.Result doTransaction(MutableData currentData)
			{
				Long count = currentData.getValue(Long.class);
				long given = count != null ? count : 0L;
				if (given < museum.getMaxGifts())
					currentData.setValue(1 + given);
				return Transaction.success(currentData);
			}

			@Override
			public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData)
			{
				if (databaseError != null)
				{
					Logger.logException(TAG, databaseError.getDetails(), databaseError.toException());
				}
			}
		});
	}

	@Override
	protected MuseumSharedDatabaseChangeEvent databaseChangeEvent()
	{
		return new MuseumSharedDatabaseChangeEvent();
	}


	/**
	 * Otto calls this on registration so new subscribers get an initial change event.
	 */
	@Produce
	public MuseumSharedDatabaseChangeEvent produceChangeEvent()
	{
		return new MuseumSharedDatabaseChangeEvent();
	}


	public class MuseumSharedDatabaseChangeEvent
	{
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
	}

	protected MuseumSharedDataManager(Parcel in)
	{
		super(in);
	}

	public static final Parcelable.Creator<MuseumSharedDataManager> CREATOR = new Parcelable.Creator<MuseumSharedDataManager>()
	{
		@Override
		public MuseumSharedDataManager createFromParcel(Parcel source)
		{
			return new MuseumSharedDataManager(source);
		}

		@Override
		public MuseumSharedDataManager[] newArray(int size)
		{
			return new MuseumSharedDataManager[size];
		}
	};
}
