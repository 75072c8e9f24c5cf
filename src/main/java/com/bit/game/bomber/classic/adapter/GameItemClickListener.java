/*
 * Handles taps on the game list by launching the tapped game's package when it is installed and
 * launchable, and by opening its store page otherwise. StoreHelper does both the install check and
 * the store opening.
 */
package com.bit.game.bomber.classic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bit.game.bomber.classic.ads.GameInfo;
import com.bit.game.bomber.classic.store.StoreHelper;

public final class GameItemClickListener implements AdapterView.OnItemClickListener {

    // Launches the game if it is installed, otherwise hands over to the store page.
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the adapter holds GameInfo items, as GameListAdapter does; any other item type
        // would throw a ClassCastException.
        GameInfo gameInfo = (GameInfo) parent.getItemAtPosition(position);
        String packageName = gameInfo.getPackageName();
        if (StoreHelper.isInstalled(view.getContext(), packageName)) {
            Activity context = (Activity) view.getContext();
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // An installed package may still have no launchable activity, so the store page is the
            // fallback here too.
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } else {
                StoreHelper.openStorePage(context, packageName);
            }
        } else {
            StoreHelper.openStorePage((Activity) view.getContext(), packageName);
        }
    }
}
