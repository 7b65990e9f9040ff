package com.telvero.museloopgeneric.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvero.museloopgeneric.models.Museum;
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
		Museum museum = Museum.get();
		// Here a missing count reads as 0 instead, so an increase before sync writes 1 over the
		// remote value.
		long count = mWorker.getLongValue(MuseumSharedDatabase.GIFTS_GIVEN_COUNT);
		// Read and write are not atomic; concurrent clients may both write the same next count.
		if (count < museum.getMaxGifts())
			mWorker.put(MuseumSharedDatabase.GIFTS_GIVEN_COUNT,1 + count);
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
	public MuseumSharedDatabaseChangeEvent productChangeEvent()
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
