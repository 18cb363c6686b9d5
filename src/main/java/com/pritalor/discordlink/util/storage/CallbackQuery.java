/*
 * Callback that receives a query's result once it completes, typed by T.
 */
package com.pritalor.discordlink.util.storage;

public interface CallbackQuery<T> {

    void onQueryDone(T data);

}
