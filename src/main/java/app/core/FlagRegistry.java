package app.core;

import java.util.HashMap;
import java.util.Map;

import app.core.em1;
import app.core.he2;
import app.core.nf3;

@nf3(nf3.a.LIBRARY_GROUP_PREFIX)
public class FlagRegistry {
    @he2
    private final Map<String, Integer> flagsByName = new HashMap<>();

    // Returns true when none of the given flags were recorded for this name before.
    @nf3(nf3.a.LIBRARY_GROUP_PREFIX)
    public boolean addFlags(@he2 String name, int flags) {
        em1.p(name, "name");
        Integer storedFlag = flagsByName.get(name);
        int flag = storedFlag != null ? storedFlag : 0;
        // Example: stored 5 and flags 6 share the value 4, so this returns false and stores 7. An
        // unseen name counts as 0, and flags 0 always returns true.
        boolean flagSet = (flag & flags) != 0;

        flagsByName.put(name, flag | flags);

        return !flagSet;
    }
}
