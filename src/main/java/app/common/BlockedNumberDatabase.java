package app.common;

import android.content.Context;

public class BlockedNumberDatabase {
    public BlockedNumberDatabase(Context context) {
    }

    public boolean addNumber(String name, String number, String normalizedNumber) {
        return false;
    }
}
