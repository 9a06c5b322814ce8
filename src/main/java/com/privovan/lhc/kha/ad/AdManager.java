/*
 * Parses the asset JSON into a map from slot name to AdConfig, plus the top-level app key and
 * latest version code. Every read and loadConfig itself are synchronized, so a reader waits while
 * a parse is under way. loadConfig clears the map first, so a JSON error after that point leaves
 * only the slots parsed before it.
 */
package com.privovan.lhc.kha.ad;

import android.content.Context;

import com.privovan.lhc.kha.Utils.OtherUtil;
import com.privovan.lhc.kha.config.AdConfig;
import com.privovan.lhc.kha.config.AdGroup;
import com.privovan.lhc.kha.config.AdItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the ad config that ships in the assets: a config per slot, the adt app key and the latest
 * version code of the app.
 */
public class AdManager
{
    private static final String CONFIG_FILE = "cdts_ad_config.json";

    private static AdManager instance;

    /**
     * Keyed by slot names such as the AdIds keys; filled only by loadConfig.
     */
    private final Map<String, AdConfig> configs = new HashMap<>();
    /**
     * These defaults stay in place until a config with these fields has been parsed.
     */
    private String appKey = "";
    private int latestVersionCode = 0;

    public static synchronized AdManager getInstance()
    {
        if (instance == null)
        {
            instance = new AdManager();
        }
        return instance;
    }

    // A missing or broken file is only logged; every slot then reads as absent.
    public void init(Context context)
    {
        try
        {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Read in 4096-byte chunks until read returns -1, then decoded as UTF-8 in one piece,
            // so a multibyte character split between two chunks still decodes whole.
            for (int n; (n = in.read(buffer)) > 0; )
            {
                out.write(buffer, 0, n);
            }
            in.close();
            loadConfig(out.toString("UTF-8"));
        } catch (Exception e)
        {
            OtherUtil.LogErr("load ad config error:", e.getMessage());
        }
    }

    public synchronized void loadConfig(String json) throws JSONException
    {
        JSONObject root = new JSONObject(json);
        configs.clear();
        // app_key and latest_version_code are optional (empty string and 0 when absent); slots is
        // required and throws JSONException when missing.
        appKey = root.optString("app_key");
        latestVersionCode = root.optInt("latest_version_code");
        JSONObject slots = root.getJSONObject("slots");
        Iterator<String> keys = slots.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            // A duplicate key cannot occur here, since a JSONObject holds each key once.
            configs.put(key, parseConfig(slots.getJSONObject(key)));
        }
    }

    /**
     * A slot such as
     * {"enabled":true,"order":[1],"groups":[[{"network":"n","unit_id":"u","type":"native"}]]}
     * gives one group of one item. The click flags are left at false when absent.
     */
    private static AdConfig parseConfig(JSONObject slot) throws JSONException
    {
        // enabled, order and groups are required, and so are network, unit_id and type on each
        // item; any of them missing aborts the whole loadConfig.
        JSONArray orderArray = slot.getJSONArray("order");
        int[] order = new int[orderArray.length()];
        for (int i = 0; i < order.length; i++)
        {
            order[i] = orderArray.getInt(i);
        }
        List<AdGroup> groups = new ArrayList<>();
        JSONArray groupArray = slot.getJSONArray("groups");
        for (int i = 0; i < groupArray.length(); i++)
        {
            JSONArray itemArray = groupArray.getJSONArray(i);
            List<AdItem> items = new ArrayList<>();
            for (int j = 0; j < itemArray.length(); j++)
            {
                JSONObject item = itemArray.getJSONObject(j);
                items.add(new AdItem(item.getString("network"), item.getString("unit_id"), item.getString("type")));
            }
            groups.add(new AdGroup(items));
        }
        return new AdConfig(slot.getBoolean("enabled"), order, slot.optBoolean("button_only_clickable"),
                slot.optBoolean("title_clickable"), slot.optBoolean("desc_clickable"),
                slot.optBoolean("icon_clickable"), slot.optBoolean("media_clickable"), groups);
    }

    // Null when the slot is not in the config.
    public synchronized AdConfig getAdConfig(String key)
    {
        return configs.get(key);
    }

    public synchronized String getAppKey()
    {
        return appKey;
    }

    public synchronized int getLatestVersionCode()
    {
        return latestVersionCode;
    }
}
