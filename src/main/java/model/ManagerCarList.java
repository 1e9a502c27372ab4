package model;

import java.util.LinkedHashMap;
import java.util.Map;

/** The signed-in user's cars, by name. The sign-in, which is not part of this code, fills it. */
public class ManagerCarList {
    private static final ManagerCarList instance = new ManagerCarList();
    private final Map<String, Long> carIdsByName = new LinkedHashMap<>();

    public static ManagerCarList getInstance() {
        return instance;
    }

    /** Replaces the list with the user's cars, each name with its id. */
    public synchronized void setCarList(Map<String, Long> carIdsByName) {
        this.carIdsByName.clear();
        this.carIdsByName.putAll(carIdsByName);
    }

    public synchronized String[] getCarNameList() {
        return carIdsByName.keySet().toArray(new String[0]);
    }

    /** The id of the named car, or 0 when the user has no car of that name. */
    public synchronized long getCarIdByName(String name) {
        Long id = carIdsByName.get(name);
        return id == null ? 0 : id;
    }
}
