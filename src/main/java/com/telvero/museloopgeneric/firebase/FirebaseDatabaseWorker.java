package com.telvero.museloopgeneric.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.utils.Misc;

import java.util.HashMap;

/**
 * Base class for synching firebase database values to app
 * On instantiation the class should be populated with the values of the children
 * Clients have to implement getters for their specific fields individually
 */
class FirebaseDatabaseWorker extends HashMap<String, Object> implements Parcelable
{
	public FirebaseDatabaseWorker(){}

	private static final String TAG = FirebaseDatabaseWorker.class.getSimpleName();

	protected FirebaseDatabaseBaseManager mManager;

	public FirebaseDatabaseWorker(FirebaseDatabaseBaseManager manager){
		setManager(manager);
	}

	protected DatabaseReference ref(){
		return FirebaseDatabase.getInstance().getReference();
	}

	public void setManager(FirebaseDatabaseBaseManager manager){
		mManager = manager;
	}

	@Override
	public Object put(String key, Object value)
	{
		// The local map is updated even when validation fails, so local and remote values can
		// differ.
		final Object result = super.put(key, value);
		if (Misc.validateUserAndMuseum())
		{
			DatabaseReference ref = ref();
			// Each key is written as a direct child of ref(), which subclasses redirect to their
			// own node.
			ref.child(key).setValue(value);
			// Called after every accepted write, so mManager must be set or this throws.
			mManager.emitChange();
		}

		return result;
	}

	public void sync()
	{
		if (Misc.validateUserAndMuseum())
		{
			DatabaseReference ref = ref();
			ref.addListenerForSingleValueEvent(new ValueEventListener()
			{
				@Override
				public void onDataChange(DataSnapshot dataSnapshot)
				{
					// A one-shot read; later remote changes are not seen unless sync runs again.
					populate(dataSnapshot);
					mManager.emitChange();
				}

				@Override
				public void onCancelled(DatabaseError databaseError)
				{
					Logger.logException(TAG, databaseError.getDetails(), databaseError.toException());
				}
			});
		}
	}

	public long getLongValue(String key){
		return getLongOrDef(key, 0L);
	}

	public String getStringValue(String key){
		Object obj = get(key);
		String result = null;
		if (obj != null)
		{
			// Throws ClassCastException when the stored value is not a String.
			result = (String) obj;
		}
		return result;
	}

	public Long getLongOrDef(String key, Long def){
		Object object = get(key);
		// Firebase returns whole numbers as Long; any other stored type throws ClassCastException
		// here.
		return object != null ? ((Long) object): def;
	}

	public Boolean getBoolean(String key, boolean defValue)
	{
		Object object = get(key);
		return object != null ? ((Boolean) object): defValue;
	}


	<T> T getValue(String key, final Class<T> type,T defValue) {
		try {
			Object object = get(key);
			// Unlike the typed getters, a wrong type falls back to defValue instead of throwing.
			if (object != null && type.isInstance(object)) {
				defValue = type.cast(object);
			}
		} catch (Throwable t) {
			// With a null defValue this line would itself throw inside the catch.
			Logger.logException(TAG,"coult not cast to "+defValue.toString(),t);
		}
		return defValue;
	}

	<T> T getValue(String key, final Class<T> type) {
		return getValue(key, type, null);
	}



	protected void populate(DataSnapshot snapshot)
	{
		// Cleared on an empty snapshot too, so no values of another user or museum stay.
		clear();
		if (snapshot.hasChildren())
		{
			for (DataSnapshot child : snapshot.getChildren())
			{
				final Object object = child.getValue();
				// Fills the local copy only (HashMap's put): written back, the values of a snapshot
				// that a newer change overtook would go over it, and the two changes would then undo
				// each other without end.
				super.put(child.getKey(), object);
			}
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}


	protected FirebaseDatabaseWorker(Parcel in)
	{
	}

	/**
	 * Restored workers are empty and have no manager until setManager is called.
	 */
	public static final Parcelable.Creator<FirebaseDatabaseWorker> CREATOR = new Parcelable.Creator<FirebaseDatabaseWorker>()
	{
		@Override
		public FirebaseDatabaseWorker createFromParcel(Parcel source)
		{
			return new FirebaseDatabaseWorker(source);
		}

		@Override
		public FirebaseDatabaseWorker[] newArray(int size)
		{
			return new FirebaseDatabaseWorker[size];
		}
	};
}
