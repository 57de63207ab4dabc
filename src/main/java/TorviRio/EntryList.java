package TorviRio;

import java.util.ArrayList;

/**
 * List of entries kept in items.
 */
class EntryList {
    /**
     * Holds any object, so readers must cast each item they take out.
     */
    ArrayList<Object> items = new ArrayList<>();
}
