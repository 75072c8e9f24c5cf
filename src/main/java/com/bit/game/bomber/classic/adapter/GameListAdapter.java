/*
 * Turns the remote-config list of other games into list rows. The public constructor reads the
 * JSON array once through loadGames. getView then draws each row with the game's name, an icon
 * that Picasso fetches from its URL, and a label that depends on whether the package is installed.
 */
package com.bit.game.bomber.classic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.game.bomber.classic.ads.GameInfo;
import com.bit.game.bomber.classic.config.Logger;
import com.bit.game.bomber.classic.config.RemoteConfig;
import com.bit.game.bomber.classic.store.StoreHelper;
import com.pixel.game.bomberman.classic.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameListAdapter extends ArrayAdapter<GameInfo> {

    public GameListAdapter(Context context) {
        this(context, loadGames());
    }

    // Builds the game list from the configured JSON array; returns an empty list on failure.
    private static List<GameInfo> loadGames() {
        List<GameInfo> items = new ArrayList<>();
        try {
            JSONArray arr = RemoteConfig.getMoreGames();
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    // Each element must carry the string fields icon, name and packageName. A
                    // missing field throws and ends the loop, and the catch keeps what was
                    // collected so far: if element 3 of 5 lacks name, the list holds elements 1
                    // and 2.
                    items.add(new GameInfo(obj.getString("icon"), obj.getString("name"),
                            obj.getString("packageName")));
                }
                Logger.trace("Arr length " + arr.length());
            } else {
                Logger.trace("More game null");
            }
        } catch (Exception e) {
            Logger.error("MoreArray", e);
        }
        return items;
    }

    private GameListAdapter(Context context, List<GameInfo> objects) {
        super(context, R.layout.list_item, objects);
    }

    @SuppressLint("ViewHolder")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GameInfo gameInfo = getItem(position);
        // A fresh row is inflated on every call and convertView is never reused, which is why the
        // ViewHolder lint warning is suppressed.
        View rowView = inflater.inflate(R.layout.list_item, parent, false);
        TextView textView = rowView.findViewById(R.id.label);
        ImageView imageView = rowView.findViewById(R.id.icon);
        textView.setText(gameInfo.getName());
        Picasso.with(getContext()).load(gameInfo.getIconUrl()).into(imageView);
        TextView descriptionView = rowView.findViewById(R.id.description);
        // Install state is checked each time a row is drawn, so the label follows installs and
        // removals once the list redraws.
        if (StoreHelper.isInstalled(getContext(), gameInfo.getPackageName())) {
            descriptionView.setText("Play Now");
        } else {
            descriptionView.setText("Download Now");
        }
        return rowView;
    }
}
