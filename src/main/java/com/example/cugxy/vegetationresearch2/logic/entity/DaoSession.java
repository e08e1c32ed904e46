/*
 * Holds one unit of work over the database: a private set of DAO configurations and one DAO object
 * per entity type. The constructor clones each config from the map the master built and gives the
 * clone the requested identity scope. It then builds the DAO on that clone with this session and
 * registers the DAO under its entity class. Because the configs are cloned, the identity caches
 * belong to this session alone. clear empties those caches without touching stored rows, and the
 * getters return the DAOs built once in the constructor.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.GrassLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.KenjiLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Plot;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Quadrat;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ShrubLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.TreeLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.compose.ComposeSurveyLayer;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are kept as fields, not only inside the DAOs, so that clear can reach each identity
     * scope.
     */
    private final DaoConfig cacheEntityDaoConfig;
    private final DaoConfig localRecordDaoConfig;
    private final DaoConfig grassLayerDaoConfig;
    private final DaoConfig kenjiLayerDaoConfig;
    private final DaoConfig plotDaoConfig;
    private final DaoConfig quadratDaoConfig;
    private final DaoConfig shrubLayerDaoConfig;
    private final DaoConfig treeLayerDaoConfig;
    private final DaoConfig composeSurveyLayerDaoConfig;

    private final CacheEntityDao cacheEntityDao;
    private final LocalRecordDao localRecordDao;
    private final GrassLayerDao grassLayerDao;
    private final KenjiLayerDao kenjiLayerDao;
    private final PlotDao plotDao;
    private final QuadratDao quadratDao;
    private final ShrubLayerDao shrubLayerDao;
    private final TreeLayerDao treeLayerDao;
    private final ComposeSurveyLayerDao composeSurveyLayerDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning means initIdentityScope below changes only this session's copy, and the master's
        // map stays a template for later sessions. A class missing from the map makes get return
        // null, and clone then throws NullPointerException.
        cacheEntityDaoConfig = daoConfigMap.get(CacheEntityDao.class).clone();
        cacheEntityDaoConfig.initIdentityScope(type);

        localRecordDaoConfig = daoConfigMap.get(LocalRecordDao.class).clone();
        localRecordDaoConfig.initIdentityScope(type);

        grassLayerDaoConfig = daoConfigMap.get(GrassLayerDao.class).clone();
        grassLayerDaoConfig.initIdentityScope(type);

        kenjiLayerDaoConfig = daoConfigMap.get(KenjiLayerDao.class).clone();
        kenjiLayerDaoConfig.initIdentityScope(type);

        plotDaoConfig = daoConfigMap.get(PlotDao.class).clone();
        plotDaoConfig.initIdentityScope(type);

        quadratDaoConfig = daoConfigMap.get(QuadratDao.class).clone();
        quadratDaoConfig.initIdentityScope(type);

        shrubLayerDaoConfig = daoConfigMap.get(ShrubLayerDao.class).clone();
        shrubLayerDaoConfig.initIdentityScope(type);

        treeLayerDaoConfig = daoConfigMap.get(TreeLayerDao.class).clone();
        treeLayerDaoConfig.initIdentityScope(type);

        composeSurveyLayerDaoConfig = daoConfigMap.get(ComposeSurveyLayerDao.class).clone();
        composeSurveyLayerDaoConfig.initIdentityScope(type);

        // A DAO takes its identity scope from its config when it is constructed, so every config
        // above must have its scope set before the DAOs are built here.
        cacheEntityDao = new CacheEntityDao(cacheEntityDaoConfig, this);
        localRecordDao = new LocalRecordDao(localRecordDaoConfig, this);
        grassLayerDao = new GrassLayerDao(grassLayerDaoConfig, this);
        kenjiLayerDao = new KenjiLayerDao(kenjiLayerDaoConfig, this);
        plotDao = new PlotDao(plotDaoConfig, this);
        quadratDao = new QuadratDao(quadratDaoConfig, this);
        shrubLayerDao = new ShrubLayerDao(shrubLayerDaoConfig, this);
        treeLayerDao = new TreeLayerDao(treeLayerDaoConfig, this);
        composeSurveyLayerDao = new ComposeSurveyLayerDao(composeSurveyLayerDaoConfig, this);

        // Maps each entity class to its DAO so that AbstractDaoSession's generic methods, given an
        // entity or an entity class, pick the right DAO.
        registerDao(CacheEntity.class, cacheEntityDao);
        registerDao(LocalRecord.class, localRecordDao);
        registerDao(GrassLayer.class, grassLayerDao);
        registerDao(KenjiLayer.class, kenjiLayerDao);
        registerDao(Plot.class, plotDao);
        registerDao(Quadrat.class, quadratDao);
        registerDao(ShrubLayer.class, shrubLayerDao);
        registerDao(TreeLayer.class, treeLayerDao);
        registerDao(ComposeSurveyLayer.class, composeSurveyLayerDao);
    }
    
    /**
     * Empties only this session's in-memory caches; later loads read rows from the database again
     * and build new objects rather than returning ones handed out before.
     */
    public void clear() {
        cacheEntityDaoConfig.clearIdentityScope();
        localRecordDaoConfig.clearIdentityScope();
        grassLayerDaoConfig.clearIdentityScope();
        kenjiLayerDaoConfig.clearIdentityScope();
        plotDaoConfig.clearIdentityScope();
        quadratDaoConfig.clearIdentityScope();
        shrubLayerDaoConfig.clearIdentityScope();
        treeLayerDaoConfig.clearIdentityScope();
        composeSurveyLayerDaoConfig.clearIdentityScope();
    }

    /**
     * Every getter returns the same DAO for the life of the session; DAOs from different sessions
     * do not share identity caches.
     */
    public CacheEntityDao getCacheEntityDao() {
        return cacheEntityDao;
    }

    public LocalRecordDao getLocalRecordDao() {
        return localRecordDao;
    }

    public GrassLayerDao getGrassLayerDao() {
        return grassLayerDao;
    }

    public KenjiLayerDao getKenjiLayerDao() {
        return kenjiLayerDao;
    }

    public PlotDao getPlotDao() {
        return plotDao;
    }

    public QuadratDao getQuadratDao() {
        return quadratDao;
    }

    public ShrubLayerDao getShrubLayerDao() {
        return shrubLayerDao;
    }

    public TreeLayerDao getTreeLayerDao() {
        return treeLayerDao;
    }

    public ComposeSurveyLayerDao getComposeSurveyLayerDao() {
        return composeSurveyLayerDao;
    }

}
