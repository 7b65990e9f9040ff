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
	 * The pending count starts at the list size; an empty list never reaches onSuccess because no
	 * callback ever fires.
	 */
	public FirebaseAsyncExecutor(ArrayList<ExecutorParam<T>> list, LeaderboardListener<T> listener)
	{
		mListener = listener;
		mList = list;
		mCount = list.size();
	}


	public void execute()
	{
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
					T res = param.extract(dataSnapshot);
					addResult(res);
				}

				@Override
				public void onCancelled(DatabaseError databaseError)
				{
					indicateFailure();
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
		// onSuccess fires only when the last outstanding read is a success.
		if (mCount == 0)
		{
			mListener.onSuccess(mResult);
		}
	}


	private synchronized void indicateFailure()
	{
		Logger.log(TAG, "FirebaseAsyncExecutor::indicateFailure:: failed to retrieve data from firebase database");
		// A failure only lowers the count; if the last read fails, neither onSuccess nor onError
		// is called.
		mCount--;
	}


}
