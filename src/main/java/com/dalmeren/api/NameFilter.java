package com.dalmeren.api;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Accepts the files whose name contains a match of the regex; an empty regex accepts nothing, so
 * a missing name never clears the whole cache.
 */
class NameFilter implements FilenameFilter {

    final StorageManager owner;

    private final String regex;

    NameFilter(StorageManager owner, String regex) {
        this.owner = owner;
        this.regex = regex;
    }

    @Override
    public boolean accept(File dir, String name) {
        return !TextUtils.isEmpty(regex) && Pattern.compile(regex).matcher(name).find();
    }
}
