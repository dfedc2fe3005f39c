/*
 * Sends each log call on to every registered printer after filtering by level, so the group can
 * stand in wherever a single LogPrinter is expected. The copy-on-write list lets logging iterate
 * while printers are being added or removed.
 */
package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogPrinterGroup implements LogPrinter {
    private DebugLog.LogLevel level = DebugLog.LogLevel.VERBOSE;
    private static final String NAME = "LogPrinterGroup";

    private List<LogPrinter> printers = new CopyOnWriteArrayList<>();

    @Override
    public void setLevel(DebugLog.LogLevel level) {
        this.level = level;
    }

    @Override
    public void log(String tag, DebugLog.LogLevel level, String msg){
        // Messages whose level ordinal is lower than the group's threshold are dropped before any
        // printer sees them.
        if (level.ordinal() < this.level.ordinal())
            return;

        for(LogPrinter p : printers)
            p.log(tag, level, msg);
    }

    public void addPrinter(LogPrinter p){
        // Duplicates are detected through equals, so a printer equal to one already held is not
        // added again.
        if (printers.contains(p))
            return;

        printers.add(p);
    }

    public void removePrinterByName(String printerName){
        LogPrinter p = findPrinter(printerName);
        if (p != null)
            printers.remove(p);
    }

    public void removePrinter(LogPrinter p){
        if (!printers.contains(p))
            return;

        printers.remove(p);
    }

    public void clearPrinters(){
        printers.clear();
    }

    /**
     * Returns the first printer whose name matches, or null when none does.
     */
    public LogPrinter findPrinter(String name){
        for(LogPrinter p : printers){
            if (p.getName().equals(name))
                return p;
        }
        return null;
    }

    public LogPrinter[] getPrinters(){
        return printers.toArray(new LogPrinter[printers.size()]);
    }

    @Override
    public String getName() {
        return NAME;
    }
    @Override
    public boolean equals(Object obj) {
        // Equality depends on the name alone, so any LogPrinter named LogPrinterGroup counts as
        // equal to this group; hashCode uses the same name.
        return obj != null && obj instanceof LogPrinter && getName().equals(((LogPrinter)obj).getName());
    }
    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}
