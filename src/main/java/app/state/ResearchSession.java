/*
 * Holds the state of the survey being edited as one shared object that any screen can reach: the
 * current plot and quadrat, a data key, the plot and quadrat root beans, and a note. Callers write
 * the fields with setters and read them back later, and nothing is validated or copied.
 * getQuadratTemplate reads the same field as getPlotRoot, and getTemplateId reads the same field
 * as getNote, so writing the plot root or the note changes those results too.
 */
package app.state;

import com.example.cugxy.vegetationresearch2.logic.entity.model2.PlotRootBean;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.quadrat.QuadratRootBean;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Plot;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Quadrat;

public class ResearchSession {

    private Plot plot;
    private Quadrat quadrat;//区样方
    private String dataKey;
    private PlotRootBean plotRoot;
    private QuadratRootBean quadratRoot;
    private String note;

    private ResearchSession() {

    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public Plot getPlot() {
        return plot;
    }

    public void setPlot(Plot plot) {
        this.plot = plot;
    }

    public Quadrat getQuadrat() {
        return quadrat;
    }

    public void setQuadrat(Quadrat quadrat) {
        this.quadrat = quadrat;
    }

    public QuadratRootBean getQuadratRoot() {
        return quadratRoot;
    }

    public void setQuadratRoot(QuadratRootBean quadratRoot) {
        this.quadratRoot = quadratRoot;
    }

    public PlotRootBean getPlotRoot() {
        return plotRoot;
    }

    public void setPlotRoot(PlotRootBean plotRoot) {
        this.plotRoot = plotRoot;
    }

    /** The quadrat information table of the template: the first table, which plotRoot holds. */
    public PlotRootBean getQuadratTemplate() {
        return plotRoot;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /** The template id of the survey being made: the compose screen keeps it as the note. */
    public String getTemplateId() {
        return note;
    }
    /**
     * The body is empty, so the index passed in is stored nowhere and no field changes.
     */
    public void setIndex(int i) {
    }

    private static ResearchSession instance;

    public static ResearchSession getInstance() {
        // The unlocked test skips the lock once the instance exists, and the second test inside
        // the lock keeps two threads that both saw null from making two instances.
        if (instance == null) {
            synchronized (ResearchSession.class) {
                if (instance == null) {
                    instance = new ResearchSession();
                }
            }
        }
        return instance;
    }
}
