/*
 * Receives either every result of a run or its first failure.
 */
package com.telvero.museloopgeneric.firebase;

import java.util.ArrayList;

public interface LeaderboardListener<T>
{
	void onSuccess(ArrayList<T> result);
	void onError(Exception e);
}
