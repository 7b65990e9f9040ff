/*
 * Base for managers that pair with a FirebaseDatabaseWorker. The worker calls emitChange after a
 * write or a read, and emitChange posts whatever event the subclass supplies. The base supplies
 * null, so nothing is posted. sync is a no-op until setWorker has run. As a parcel, only the
 * worker is written; reading one back restores the worker and links it to this manager again.
 */
package com.telvero.museloopgeneric.firebase;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.telvero.museloopgeneric.dispatchers.TelveroDispatcher;
import com.squareup.otto.Bus;

class FirebaseDatabaseBaseManager implements FirebaseDatabaseManagerInterface, Parcelable
{
	private TelveroDispatcher dispatcher = TelveroDispatcher.get(new Bus());
	FirebaseDatabaseWorker mWorker;

	FirebaseDatabaseBaseManager(){}


	void setWorker(@NonNull FirebaseDatabaseWorker worker){
		mWorker = worker;
	}
	@Override
	public void emitChange()
	{
		Object event = databaseChangeEvent();
		if (event != null){
			dispatcher.post(event);
		}
	}

	/**
	 * Subclasses override this to name their change event; returning null makes emitChange post
	 * nothing.
	 */
	protected Object databaseChangeEvent(){
		return null;
	}

	@Override
	public void sync()
	{
		if (mWorker != null){
			mWorker.sync();
		}
	}

	public class DatabaseChangedEvent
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
		dest.writeParcelable(this.mWorker, flags);
	}

	protected FirebaseDatabaseBaseManager(Parcel in)
	{
		this.mWorker = in.readParcelable(FirebaseDatabaseWorker.class.getClassLoader());
		// The worker writes no state to the parcel, so its manager link is set here; without it,
		// the worker's emitChange calls would have no manager to reach.
		mWorker.setManager(this);
	}

	public static final Parcelable.Creator<FirebaseDatabaseBaseManager> CREATOR = new Parcelable.Creator<FirebaseDatabaseBaseManager>()
	{
		@Override
		public FirebaseDatabaseBaseManager createFromParcel(Parcel source)
		{
			return new FirebaseDatabaseBaseManager(source);
		}

		@Override
		public FirebaseDatabaseBaseManager[] newArray(int size)
		{
			return new FirebaseDatabaseBaseManager[size];
		}
	};
}
