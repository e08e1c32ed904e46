/*
 * Exercises the vegetation survey list and the plot form from the app's main screen, using the
 * app's GreenDAO database and the test server. Each test logs in as a new random user, creates
 * teams on the server with template 1 through HTTP helpers, and writes plot, quadrat and layer
 * rows straight into the database, shaped as the app's own screens save them. It then drives the
 * screens by building each activity from the Intent the previous one started. List rows are read
 * by laying out the RecyclerView at a fixed size, and server-side effects are checked with direct
 * OkHttp calls to the server's endpoints. Because taps, toasts and server replies arrive through
 * the main looper, the helpers idle it after each tap and the tests wait on conditions rather than
 * read results straight away.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cugxy.vegetationresearch2.AppTestSupport;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.logic.entity.ComposeSurveyLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.DaoSession;
import com.example.cugxy.vegetationresearch2.logic.entity.TreeLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Plot;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Quadrat;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.TreeLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.compose.ComposeSurveyLayer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.UUID;

import app.db.GreenDaoManager;
import app.state.ResearchSession;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * V1 survey list and V2 plot, from the app's start against the replacement server and the app's
 * database. A quadrat in the local database is put there as the compose screen saves it.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyListJobsTest {

    /**
     * A user name unique to each test, "surveyor-" plus eight characters of a random UUID, so
     * teams and quadrats that earlier tests made on the shared server never show up under this
     * user.
     */
    private String login;

    @BeforeClass
    public static void startServer() {
        // Only starts the server. The helpers call AppTestSupport.server() again whenever they
        // need its base URL.
        AppTestSupport.server();
    }

    @Before
    public void freshStateAndLogin() throws Exception {
        AppTestSupport.resetStatics();
        login = "surveyor-" + UUID.randomUUID().toString().substring(0, 8);
        AppTestSupport.login(login);
    }

    // ---------------------------------------------------------------- V2

    @Test
    public void plotFormFillsGpsRegionAndDateRefusesAnEmptyFieldAndSavesTheNewSurveysPlot() {
        // The team must exist on the server before the list opens, since the list loads the
        // default team's template at start.
        String teamId = teamWithTemplate("植被一队");
        VegeSearchListActivity list = openSurveyList();
        // The new-survey button needs the loaded template, which arrives asynchronously.
        waitForTemplate(list);
        tap(list.findViewById(R.id.btn_research_new));
        // The class of the screen that opens is read from the Intent, so the test follows whatever
        // screen the list actually starts.
        Activity compose = start(nextScreen(list));
        tap(compose.findViewById(R.id.rl_survey_qunluo));
        Intent toQuadratNew = nextScreen(compose);
        QuadratNewActivity quadratNew = Robolectric.buildActivity(QuadratNewActivity.class, toQuadratNew).setup().get();

        // No plot is stored yet, so picking a plot only shows a toast.
        tap(quadratNew.findViewById(R.id.et_samples_yangdi));
        assertEquals("当前没有样地数据", latestToast());
        tap(quadratNew.findViewById(R.id.iv_samples_add));
        // The plot form is started for a result. Its Intent is kept so the result can be delivered
        // back to this screen at the end.
        ShadowActivity.IntentForResult toPlot = shadowOf(quadratNew).getNextStartedActivityForResult();
        // Granted before the form is built so that it starts listening for GPS as it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PlotInfoActivity plotForm = Robolectric.buildActivity(PlotInfoActivity.class, toPlot.intent).setup().get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.52);
        fix.setLongitude(114.36);
        LocationManager locations = (LocationManager) plotForm.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is delivered through the looper, so idling is needed before the coordinate
        // fields show the values.
        shadowOf(locations).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("30.52", text(plotForm, R.id.et_plot_lat));
        assertEquals("114.36", text(plotForm, R.id.et_plot_lng));
        // The researcher field is filled from the logged-in user, so this test's random login
        // appears there.
        assertEquals(login, text(plotForm, R.id.et_plot_researcher));

        tap(plotForm.findViewById(R.id.et_plot_area));
        // OK is pressed without changing anything, so the region picker's first entries are taken
        // and shown joined with "-".
        clickOk(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("北京市-北京市-东城区", text(plotForm, R.id.et_plot_area));
        tap(plotForm.findViewById(R.id.et_plot_research_time));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero, so index 4 is shown as month 05 in the field.
        date.updateDate(2024, 4, 20);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2024-05-20", text(plotForm, R.id.et_plot_research_time));

        type(plotForm, R.id.et_plot_name, "松林样地");
        type(plotForm, R.id.et_plot_no, "P01");
        type(plotForm, R.id.et_plot_vege_type, "针叶林");
        type(plotForm, R.id.et_plot_alt, "120.5");
        type(plotForm, R.id.et_plot_topography, "山地");
        type(plotForm, R.id.et_plot_slope, "15");
        type(plotForm, R.id.et_plot_aspect, "南");
        type(plotForm, R.id.et_plot_slope_pt, "中坡");
        // The soil type is still empty. Any empty field makes save show a toast and write no plot.
        tap(plotForm.findViewById(R.id.btn_plot_save));
        assertEquals("请将信息填写完整", latestToast());
        assertTrue(dao().getPlotDao().loadAll().isEmpty());
        assertFalse(plotForm.isFinishing());

        type(plotForm, R.id.et_plot_soil_type, "黄棕壤");
        tap(plotForm.findViewById(R.id.btn_plot_save));
        assertTrue(plotForm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plotForm).getResultCode());
        // The plot is stored under its number as the key. The template id comes from the team's
        // template 1, and the group id from the default team.
        Plot plot = dao().getPlotDao().load("P01");
        assertEquals("松林样地", plot.getName());
        assertEquals("针叶林", plot.getVegetation_type());
        assertEquals("北京市-北京市-东城区", plot.getArea());
        assertEquals(30.52, plot.getLat(), 1e-9);
        assertEquals(114.36, plot.getLon(), 1e-9);
        assertEquals(120.5, plot.getAltitude(), 1e-9);
        assertEquals(15, plot.getSlope(), 1e-9);
        assertEquals("山地", plot.getTopography());
        assertEquals("南", plot.getAspect());
        assertEquals("中坡", plot.getSlope_pt());
        assertEquals("黄棕壤", plot.getSoil_type());
        assertEquals(login, plot.getResearcher_id());
        assertEquals("2024-05-20", new SimpleDateFormat("yyyy-MM-dd").format(plot.getResearch_time()));
        assertEquals("1", plot.getTempate_id());
        assertEquals(teamId, plot.getGroup_id());

        // Back on the quadrat screen the new plot is offered, and picking it opens the quadrat table.
        shadowOf(quadratNew).receiveResult(toPlot.intent, Activity.RESULT_OK, null);
        tap(quadratNew.findViewById(R.id.et_samples_yangdi));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "松林样地");
        Intent toQuadratTable = nextScreen(quadratNew);
        // The picked plot is passed to the quadrat table as a Serializable extra.
        assertEquals("P01", ((Plot) toQuadratTable.getSerializableExtra("plot")).getNumber());
    }

    @Test
    public void plotFormRefusesANonNumericSlopeAndSavesWhileADraftIsEditedWhenNoTeamKeyIsSet() {
        // The compose screen leaves the session's team key null for a local draft (record mode).
        ResearchSession.getInstance().setDataKey(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlotInfoActivity.class);
        intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodeRecord);
        PlotInfoActivity plotForm = Robolectric.buildActivity(PlotInfoActivity.class, intent).setup().get();
        int[] ids = {R.id.et_plot_name, R.id.et_plot_no, R.id.et_plot_vege_type, R.id.et_plot_area, R.id.et_plot_lat,
                R.id.et_plot_lng, R.id.et_plot_alt, R.id.et_plot_topography, R.id.et_plot_slope, R.id.et_plot_aspect,
                R.id.et_plot_slope_pt, R.id.et_plot_soil_type, R.id.et_plot_research_time};
        String[] values = {"草地样地", "G2", "草甸", "湖北省-武汉市-洪山区", "30.5", "114.4", "30", "平原", "2", "北",
                "坡下", "潮土", "2024-06-01"};
        // Fills every field, including a numeric slope, so that the slope is the only thing that
        // changes between the two save attempts.
        for (int i = 0; i < ids.length; i++) {
            type(plotForm, ids[i], values[i]);
        }
        // A non-numeric slope passes the empty-field check but fails the number check on latitude,
        // longitude, altitude and slope.
        type(plotForm, R.id.et_plot_slope, "缓坡");
        tap(plotForm.findViewById(R.id.btn_plot_save));
        assertEquals("经度、纬度、海拔和坡度须填写数字", latestToast());
        assertFalse(plotForm.isFinishing());
        assertTrue(dao().getPlotDao().loadAll().isEmpty());

        type(plotForm, R.id.et_plot_slope, "2");
        tap(plotForm.findViewById(R.id.btn_plot_save));

        assertEquals("保存成功", latestToast());
        assertTrue(plotForm.isFinishing());
        assertEquals("草地样地", dao().getPlotDao().load("G2").getName());
    }

    @Test
    public void quadratScreenRecreatedAfterAPlotIsPickedOpensNoSecondQuadratTable() {
        // An empty group id leaves both plots without a team. Both belong to this user, so the
        // picker offers both.
        savePlot("A1", "A样地", login, "");
        savePlot("B1", "B样地", login, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuadratNewActivity.class);
        intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
        // The controller is kept because recreate() is called on it later.
        ActivityController<QuadratNewActivity> screen = Robolectric.buildActivity(QuadratNewActivity.class, intent).setup();

        tap(screen.get().findViewById(R.id.et_samples_yangdi));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "B样地");
        // Reading the quadrat table's Intent here also removes it from the queue, so the check
        // after recreation sees only new starts.
        assertEquals("B1", ((Plot) nextScreen(screen.get()).getSerializableExtra("plot")).getNumber());

        // A rotation while the quadrat table is on top recreates this screen.
        screen.recreate();
        // Recreation runs the screen's restore path, and the looper must run for any start that
        // the path posts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The restored screen must not start the quadrat table again for the plot picked before.
        assertNull(startedScreen(screen.get()));
    }

    // ---------------------------------------------------------------- V1

    @Test
    public void listShowsALocalSurveyUploadsItWithPlotAndPhotoThenListsItAsUploaded() throws IOException {
        String teamId = teamWithTemplate("样方调查队");
        savePlot("P7", "栎林样地", login, teamId);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "quadrat7.jpg");
        // Five known bytes, so the uploaded copy can be checked by its length.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        saveQuadratAsComposeDoes("7", "P7", teamId, photo);

        VegeSearchListActivity list = openSurveyList();
        waitUntilRows(list, 1);
        // A local row is titled with its plot's name, "-样方" and the quadrat number.
        assertEquals("栎林样地-样方7", rowText(list, 0, R.id.tv_research_no));
        assertEquals("未上传", rowText(list, 0, R.id.tv_research_update_status));
        assertEquals("2024-05-20", rowText(list, 0, R.id.tv_research_3));

        // The default team and its template are chosen; the team picker offers the user's teams.
        waitForTemplate(list);
        assertEquals("样方调查队", text(list, R.id.et_research_team));
        tap(list.findViewById(R.id.et_research_team));
        // Picking the team again reloads its template, so the template has to be awaited again
        // before the new-survey button is used.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "样方调查队");
        waitForTemplate(list);
        tap(list.findViewById(R.id.btn_research_new));
        Intent newSurvey = nextScreen(list);
        // A new survey opens in plot mode with the team id and the template JSON, whose id is the
        // team's template 1.
        assertEquals(Constants.requestCodePlot, newSurvey.getIntExtra(Constants.vegeSearchTypeKey, 0));
        assertEquals(teamId, newSurvey.getStringExtra("groupId"));
        assertEquals("1", JsonParser.parseString(newSurvey.getStringExtra("model")).getAsJsonObject().get("id").getAsString());

        tap(list.findViewById(R.id.rl_search_upload));
        confirm();
        // All three conditions must hold together: the local quadrat is deleted after upload, and
        // the list has reloaded from the server showing the one quadrat as uploaded.
        AppTestSupport.waitUntil("the upload and the list of uploaded quadrats",
                () -> dao().getQuadratDao().loadAll().isEmpty() && rowCount(list) == 1
                        && "已上传".equals(rowText(list, 0, R.id.tv_research_update_status)));

        assertEquals(list.getString(R.string.upload_success), latestToast());
        // The upload also deletes the quadrat's layer rows, from both layer tables.
        assertTrue(dao().getComposeSurveyLayerDao().loadAll().isEmpty());
        assertTrue(dao().getTreeLayerDao().loadAll().isEmpty());
        Plot plot = dao().getPlotDao().load("P7");
        // savePlot stores an empty id, so a non-empty one shows that the plot was uploaded first
        // and given the server's id.
        assertFalse(plot.getId().isEmpty());
        JsonObject sent = get("/plot/quadrat_list_ex2", "user_id", login).getAsJsonObject("data")
                .getAsJsonArray("quadrats").get(0).getAsJsonObject();
        assertEquals(plot.getId(), sent.get("plot_id").getAsString());
        assertEquals(teamId, sent.get("group_id").getAsString());
        assertEquals("7", sent.get("number").getAsString());
        assertEquals("2024-05-20", sent.get("research_time").getAsString());
        // The stored name and value array is sent as an object that maps each name to its value.
        assertEquals("100", sent.getAsJsonObject("matedata").get("样方面积(m²)").getAsString());
        // Layer rows are sent grouped under their layer name, each with its own matedata object.
        assertEquals("马尾松", sent.getAsJsonObject("personalized_datas").getAsJsonArray("乔木层").get(0)
                .getAsJsonObject().getAsJsonObject("matedata").get("中文名").getAsString());
        JsonArray photos = sent.getAsJsonArray("photo_info");
        assertEquals(1, photos.size());
        // The photo URL the server returns serves back the same five bytes.
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(photos.get(0).getAsString()).build()).execute()) {
            assertEquals(5, image.body().bytes().length);
        }

        // The uploaded row opens read-only and is deleted on the server.
        clickRow(list, 0);
        Intent open = nextScreen(list);
        // An uploaded row opens in trace mode, with the server's quadrat id as the uuid.
        assertEquals(Constants.requestCodeTrace, open.getIntExtra(Constants.vegeSearchTypeKey, 0));
        assertEquals(sent.get("id").getAsString(), ((Quadrat) open.getSerializableExtra(Constants.quadratType)).getUuid());
        // Menu item 1 is delete. For an uploaded row it removes the quadrat on the server, and the
        // list then reloads empty.
        clickMenu(list, 0, 1);
        confirm();
        AppTestSupport.waitUntil("the server delete", () -> rowCount(list) == 0);
        assertEquals(0, get("/plot/quadrat_list_ex2", "user_id", login).getAsJsonObject("data")
                .getAsJsonArray("quadrats").size());
    }

    @Test
    public void rowsActOnTheTappedQuadratAndALocalDeleteTakesItsLayerRows() {
        // A quadrat whose plot is another researcher's is not listed; it sorts before the user's one.
        savePlot("Q9", "他人样地", "someone-else", "");
        saveQuadratAsComposeDoes("9", "Q9", "", null);
        savePlot("Q3", "本人样地", login, "");
        Quadrat mine = saveQuadratAsComposeDoes("3", "Q3", "", null);

        VegeSearchListActivity list = openSurveyList();
        waitUntilRows(list, 1);
        assertEquals("本人样地-样方3", rowText(list, 0, R.id.tv_research_no));

        clickRow(list, 0);
        Intent open = nextScreen(list);
        // A local row opens in record mode both by tapping the row and through the edit menu item,
        // each with the user's quadrat.
        assertEquals(Constants.requestCodeRecord, open.getIntExtra(Constants.vegeSearchTypeKey, 0));
        assertEquals(mine.getUuid(), ((Quadrat) open.getSerializableExtra(Constants.quadratType)).getUuid());
        clickMenu(list, 0, 0);
        Intent edit = nextScreen(list);
        assertEquals(Constants.requestCodeRecord, edit.getIntExtra(Constants.vegeSearchTypeKey, 0));
        assertEquals(mine.getUuid(), ((Quadrat) edit.getSerializableExtra(Constants.quadratType)).getUuid());

        clickMenu(list, 0, 1);
        confirm();
        assertEquals("删除成功", latestToast());
        // Only the other user's quadrat is left, so the delete removed the tapped row and not the
        // first one stored.
        assertEquals(1, dao().getQuadratDao().loadAll().size());
        assertEquals("9", dao().getQuadratDao().loadAll().get(0).getQuadratNo());
        // TreeLayer stores the quadrat number as a string and ComposeSurveyLayer stores it as an
        // integer, so the two queries compare different types.
        assertEquals(0, dao().getTreeLayerDao().queryBuilder().where(TreeLayerDao.Properties.QuadratNo.eq("3")).count());
        assertEquals(0, dao().getComposeSurveyLayerDao().queryBuilder()
                .where(ComposeSurveyLayerDao.Properties.QuadratNo.eq(3)).count());
        assertEquals(1, dao().getTreeLayerDao().queryBuilder().where(TreeLayerDao.Properties.QuadratNo.eq("9")).count());
        assertEquals(1, dao().getComposeSurveyLayerDao().queryBuilder()
                .where(ComposeSurveyLayerDao.Properties.QuadratNo.eq(9)).count());
        AppTestSupport.waitUntil("the list without the deleted row", () -> rowCount(list) == 0);
    }

    @Test
    public void listOpenedFromATeamLoadsThatTeamsTemplateForANewSurvey() {
        teamWithTemplate("默认队");
        // Each team is made the user's default as it is created. The Intent extras below are what
        // choose the team shown.
        String teamId = teamWithTemplate("详情队");
        // The extras MyTeamDetailActivity sends with its "more" button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VegeSearchListActivity.class);
        intent.putExtra("group_id", teamId);
        intent.putExtra("group_name", "详情队");
        VegeSearchListActivity list = Robolectric.buildActivity(VegeSearchListActivity.class, intent).setup().get();

        waitForTemplate(list);
        assertEquals("详情队", text(list, R.id.et_research_team));
        tap(list.findViewById(R.id.btn_research_new));
        Intent newSurvey = nextScreen(list);
        assertEquals(teamId, newSurvey.getStringExtra("groupId"));
        assertNotNull(newSurvey.getStringExtra("model"));
    }

    @Test
    public void uploadClosesItsLoadingDialogWhenNothingIsSentOrAPhotoIsMissing() {
        // A draft whose plot is not on this device is skipped, so no request is sent.
        saveQuadratAsComposeDoes("5", "X5", "", null);
        VegeSearchListActivity list = openSurveyList();
        tap(list.findViewById(R.id.rl_search_upload));
        confirm();
        // With nothing sent, the loading dialog must already be closed, without any wait.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        savePlot("X6", "缺图样地", login, teamWithTemplate("缺图队"));
        // The photo path points to a file that is never created.
        saveQuadratAsComposeDoes("6", "X6", "", new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg"));
        tap(list.findViewById(R.id.rl_search_upload));
        confirm();
        AppTestSupport.waitUntil("the loading dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("文件不存在，请修改文件路径", latestToast());
        // Neither quadrat was uploaded, so both are still stored locally.
        assertEquals(2, dao().getQuadratDao().loadAll().size());
    }

    // ---------------------------------------------------------------- helpers

    /** From the start: the main screen's survey button behind the login gate. */
    private VegeSearchListActivity openSurveyList() {
        Activity home = AppTestSupport.launchApp();
        tap(home.findViewById(R.id.btn_vege_search));
        Intent intent = nextScreen(home);
        // Logged in by @Before, the survey button goes to the list and not to the login gate.
        assertEquals(VegeSearchListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VegeSearchListActivity.class, intent).setup().get();
    }

    /** A team of the user's with the server's template 1, made default, as the team screens make it. */
    private String teamWithTemplate(String name) {
        // Form fields of the team-creation call. The template id "1" is the template the tests
        // expect to see in Intents and stored plots.
        JsonObject team = post("/group/create_group", "user_id", login, "name", name, "tempate_id", "1",
                "b_pub", "false", "start_time", "2024-01-01", "end_time", "2024-12-31");
        // A status of 1 is required, and the server's reply is the failure message.
        assertEquals(team.toString(), 1, team.get("status").getAsInt());
        String id = team.getAsJsonObject("data").get("id").getAsString();
        // Making the team the default is what the list reads at start to choose its team and
        // template.
        post("/group/user_default_group", "user_id", login, "group_id", id);
        return id;
    }

    /** A plot row as PlotInfoActivity saves it. */
    private void savePlot(String number, String name, String researcher, String groupId) {
        Plot plot = new Plot();
        // An empty id marks a plot that has not been uploaded. The upload test expects it to be
        // filled afterwards.
        plot.setId("");
        plot.setNumber(number);
        plot.setName(name);
        plot.setVegetation_type("阔叶林");
        plot.setArea("湖北省-武汉市-洪山区");
        plot.setLon(114.4);
        plot.setLat(30.5);
        plot.setAltitude(50);
        plot.setTopography("丘陵");
        plot.setSlope(10);
        plot.setAspect("东");
        plot.setSlope_pt("上坡");
        plot.setSoil_type("红壤");
        plot.setResearcher_id(researcher);
        plot.setTempate_id("1");
        try {
            plot.setResearch_time(new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-20"));
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
        // An empty groupId leaves the plot without a team.
        if (!groupId.isEmpty()) {
            plot.setGroup_id(groupId);
        }
        dao().insert(plot);
    }

    /**
     * A quadrat as the compose screen saves it (the quadrat table's values in matedata, the photos
     * in imgJson), with a tree-layer sub-table row and an older tree-layer row.
     */
    private Quadrat saveQuadratAsComposeDoes(String number, String plotNo, String groupId, File photo) {
        Quadrat quadrat = new Quadrat();
        quadrat.setUuid("2024052010000" + number);
        quadrat.setQuadratNo(number);
        quadrat.setName(number);
        quadrat.setPlotNo(plotNo);
        quadrat.setRemark("1");
        // The quadrat table's values are stored as a JSON array of name and value pairs.
        quadrat.setMatedata("[{\"name\":\"样方面积(m²)\",\"value\":\"100\"}]");
        quadrat.setModelStr("{\"name\":\"样方调查表\",\"children\":[]}");
        LocalMedia media = new LocalMedia();
        media.setPath(photo == null ? null : photo.getAbsolutePath());
        java.util.List<LocalMedia> photos = new java.util.ArrayList<>();
        // With no photo the list stays empty, so imgJson is an empty JSON array.
        if (photo != null) {
            photos.add(media);
        }
        quadrat.setImgJson(new Gson().toJson(photos));
        if (!groupId.isEmpty()) {
            quadrat.setGroupId(groupId);
            quadrat.setGroup_name("样方调查队");
        }
        dao().insert(quadrat);
        // The layer row's quadrat number is parsed to an int, so the number passed in must be
        // numeric.
        dao().insert(new ComposeSurveyLayer(null, plotNo, Integer.parseInt(number), "乔木层", "[]",
                "{\"编号\":\"1\",\"中文名\":\"马尾松\",\"胸径(cm)\":\"12\"}", login, "2024-05-20"));
        TreeLayer tree = new TreeLayer();
        tree.setPlotNo(plotNo);
        tree.setQuadratNo(Integer.parseInt(number));
        tree.setTreeNo("1");
        tree.setName("马尾松");
        dao().insert(tree);
        return quadrat;
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    private static void tap(View view) {
        // Fails if no click listener handled the tap. Idling afterwards lets posted work such as
        // dialogs and toasts run before the next step.
        assertTrue(view.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The next screen started, past the permission requests. */
    private static Intent nextScreen(Activity from) {
        Intent intent = startedScreen(from);
        assertNotNull(intent);
        return intent;
    }

    /** The next screen started past the permission requests, or null when none was. */
    private static Intent startedScreen(Activity from) {
        Intent intent;
        do {
            // Entries without a component, such as permission requests, are skipped. Null is
            // returned once the queue is empty.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** ToastUtils shows its toasts through the main looper. */
    private static String latestToast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static DaoSession dao() {
        // The app's own DAO session, so rows written here are the ones the screens read.
        return GreenDaoManager.getInstance().getDaoSession();
    }

    private static void waitForTemplate(VegeSearchListActivity list) {
        AppTestSupport.waitUntil("the team's template", () -> {
            try {
                // templateJson is a private field, so it is read through reflection. The wait ends
                // as soon as it is set.
                Field field = VegeSearchListActivity.class.getDeclaredField("templateJson");
                field.setAccessible(true);
                return field.get(list) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static void waitUntilRows(VegeSearchListActivity list, int count) {
        // The row count alone is not enough: the last row must also be laid out so that its views
        // can be read.
        AppTestSupport.waitUntil(count + " rows", () -> rowCount(list) == count && row(list, count - 1) != null);
    }

    private static int rowCount(VegeSearchListActivity list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.rv_vege_search)).getAdapter();
        // Before the list sets its adapter, the count is taken as 0.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(VegeSearchListActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.rv_vege_search);
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind views for
        // the rows that fit. A row that is not laid out gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String rowText(VegeSearchListActivity list, int position, int id) {
        View row = row(list, position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void clickRow(VegeSearchListActivity list, int position) {
        tap(row(list, position)); // the swipe layout that holds the row is the holder's item view
    }

    /** The swipe menu's item (0 edit, 1 delete) of a row. */
    private static void clickMenu(VegeSearchListActivity list, int position, int item) {
        // swipe_right holds the row's swipe menu, whose children are the menu items.
        ViewGroup menu = row(list, position).findViewById(R.id.swipe_right);
        tap(menu.getChildAt(item));
    }

    private static void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static void clickOk(View root) {
        // The OK label is read from the platform's resources, so it matches the dialog's button
        // text in any locale.
        clickText(root, RuntimeEnvironment.getApplication().getString(android.R.string.ok));
    }

    /**
     * Searches depth first and taps only the first TextView whose whole text matches. It returns
     * whether one was found.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            tap(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // The fields alternate between name and value, so they must come in pairs.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return call(new Request.Builder().url(AppTestSupport.server().baseUrl() + path).post(form.build()).build());
    }

    private static JsonObject get(String path, String... fields) {
        HttpUrl.Builder url = HttpUrl.get(AppTestSupport.server().baseUrl() + path).newBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            // Each pair becomes a query parameter, encoded by HttpUrl.
            url.addQueryParameter(fields[i], fields[i + 1]);
        }
        return call(new Request.Builder().url(url.build()).build());
    }

    private static JsonObject call(Request request) {
        // The reply body is parsed as one JSON object. An IOException becomes an AssertionError,
        // so the test fails without its method having to declare the exception.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
