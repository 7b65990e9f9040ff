package com.telvero.museloopgeneric.firebase;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.telvero.museloopgeneric.utils.Logger;

import java.util.ArrayList;

/**
 * A utility class to handle async tasks for firebase db.
 */
public class FirebaseAsyncExecutor<T>
{
	private final String TAG = FirebaseAsyncExecutor.class.getSimpleName();
	private final LeaderboardListener mListener;
	private final ArrayList<ExecutorParam<T>> mList;
	private final ArrayList<T> mResult = new ArrayList<>();
	private int mCount;

	/**
	 * The pending count starts at the list size; an empty list has nothing to wait for, and execute
	 * hands on its empty result at once.
	 */
	public FirebaseAsyncExecutor(ArrayList<ExecutorParam<T>> list, LeaderboardListener<T> listener)
	{
		mListener = listener;
		mList = list;
		mCount = list.size();
	}


	public void execute()
	{
		if (mList.isEmpty())
		{
			mListener.onSuccess(mResult);
		}
		for (final ExecutorParam<T> param : mList)
		{
			DatabaseReference ref = param.getRef();
			// Each param gets its own one-shot read; results arrive in completion order, not list
			// order.
			ref.addListenerForSingleValueEvent(new ValueEventListener()
			{
				@Override
				public void onDataChange(DataSnapshot dataSnapshot)
				{
					addResult(param.extract(dataSnapshot));
				}

				@Override
				public void onCancelled(DatabaseError databaseError)
				{
					indicateFailure(databaseError);
				}
			});
		}
	}


	/**
	 * Synchronized because callbacks for separate reads may race on the list and the counter.
	 */
	private synchronized void addResult(T result)
	{
		mResult.add(result);
		mCount--;
		// onSuccess fires when the last outstanding read has arrived, unless one failed before.
		if (mCount == 0)
		{
			mListener.onSuccess(mResult);
		}
	}


	private synchronized void indicateFailure(DatabaseError databaseError)
	{
		Logger.log(TAG, "FirebaseAsyncExecutor::indicateFailure:: failed to retrieve data from firebase database");
		// The first failure goes to onError and ends the run: the count drops below zero, so the
		// reads still pending no longer reach onSuccess.
		if (mCount > 0)
		{
			mCount = -1;
			mListener.onError(databaseError.toException());
		}
	}


}
