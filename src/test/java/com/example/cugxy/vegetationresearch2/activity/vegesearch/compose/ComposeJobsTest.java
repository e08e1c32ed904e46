/*
 * Drives the compose-survey screens end to end under Robolectric. Each test first clears static
 * singletons and logs in a fresh random user. It then creates teams on the local test server
 * through form posts, or writes plots and quadrats straight into the GreenDao database, before
 * walking the list, compose, quadrat-table, sub-table and row-edit activities. No screen is
 * launched for the test: each step reads the intent the previous activity started from its shadow,
 * builds the next activity from it, and passes results back by hand with receiveResult. Assertions
 * check both what the screens show (texts, visibility, toasts) and the rows stored through the
 * Quadrat and ComposeSurveyLayer DAOs.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch.compose;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cugxy.vegetationresearch2.AppTestSupport;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.QuadratNewActivity;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.VegeSearchActivity;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.VegeSearchListActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.logic.entity.DaoSession;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.Children;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Plot;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Quadrat;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.compose.ComposeSurveyLayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.db.GreenDaoManager;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * V3 compose survey, from the app's start against the replacement server (its template 1: the
 * quadrat table, then the tree, shrub and herb sub-tables) and the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeJobsTest {

    /**
     * User id of the current test, set in freshStateAndLogin; it is sent as user_id and
     * researcher_id in the server posts.
     */
    private String login;

    /**
     * Runs once per class; post() later calls AppTestSupport.server() again to get the base URL
     * for every request.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void freshStateAndLogin() throws Exception {
        AppTestSupport.resetStatics();
        // The survey session is a singleton that the previous test's screens left filled.
        setStatic(app.state.ResearchSession.class, "instance", null);
        // So is the search screen's quadrat, which the quadrat table prefers to the session's.
        setStatic(VegeSearchActivity.class, "currentQuadrat", null);
        // Cleared together with the quadrat, so no selection made by an earlier test's screens
        // leaks into this one.
        setStatic(VegeSearchActivity.class, "currentPlot", null);
        // The prefix plus the first eight characters of a random UUID gives every test its own
        // account on the shared server, so its teams and plots are separate from other tests'
        // data.
        login = "composer-" + UUID.randomUUID().toString().substring(0, 8);
        AppTestSupport.login(login);
    }

    /**
     * The whole life of one draft: built from a new survey, stored, listed, reopened, edited and
     * finally deleted, with the database checked after each step.
     */
    @Test
    public void newSurveyWithQuadratTableTreeRowAndPhotoIsSavedListedReopenedEditedAndDeleted() throws IOException {
        // The team is created with template 1 and made the user's default; its id is checked
        // against the saved quadrat's group id further down.
        String teamId = teamWithTemplate("群落一队");
        // savePlot also records the plot's number and name, which fillNewQuadratTable uses to pick
        // this plot from the dialog.
        savePlot("P01", "松林样地");
        VegeSearchListActivity list = openSurveyList();
        // New is pressed only once the list holds the template and shows the team name (see
        // waitForTemplate).
        waitForTemplate(list);
        click(list.findViewById(R.id.btn_research_new));
        // The request intent is kept because the compose screen's result is handed back to the
        // list with it after the save.
        ShadowActivity.IntentForResult toCompose = shadowOf(list).getNextStartedActivityForResult();
        ComposeSurveyMainActivity compose = Robolectric.buildActivity(ComposeSurveyMainActivity.class, toCompose.intent).setup().get();
        // Template 1 yields four rows in order: the quadrat table, then the three sub-tables. That
        // is why position 1 is the tree layer throughout.
        assertEquals("[群落样方信息表, 乔木层, 灌木层, 草本层]", rowTexts(compose.findViewById(R.id.rv_survey_quadrat)).toString());

        // A sub-table or a photo needs the quadrat table first.
        clickRow(compose.findViewById(R.id.rv_survey_quadrat), 1);
        // Row 1 is tapped before any quadrat table exists, so only this toast comes of it.
        assertEquals("请填写群落样方信息表", ShadowToast.getTextOfLatestToast());

        // Quadrat number 12 and area 100. Once the table is handed back, the compose header shows
        // plot number and area taken from the plot saved above.
        fillNewQuadratTable(compose, "12", "100");
        assertEquals("P01", text(compose, R.id.tv_search_plot_no));
        assertEquals("湖北省-武汉市-洪山区", text(compose, R.id.tv_search_area));

        // A tree-layer row: required fields first, then saved with the plot and quadrat numbers.
        ComposeListActivity trees = openSubTable(compose, 1);
        // openSubTable(compose, 1) opened the second row, so the screen's top bar carries that
        // sub-table's name.
        assertEquals("乔木层", text(trees, R.id.txt_topbar));
        click(trees.findViewById(R.id.btn_tree_layer_add));
        ShadowActivity.IntentForResult toEdit = shadowOf(trees).getNextStartedActivityForResult();
        // The new row's form comes prefilled with the plot number and the quadrat number from the
        // survey.
        ComposeEditActivity edit = Robolectric.buildActivity(ComposeEditActivity.class, toEdit.intent).setup().get();
        RecyclerView fields = edit.findViewById(R.id.rv_compose_edit);
        assertEquals("P01", field(fields, "样地号").getText().toString());
        assertEquals("12", field(fields, "样方号").getText().toString());
        field(fields, "编号").setText("1");
        field(fields, "中文名").setText("马尾松");
        field(fields, "胸径(cm)").setText("12.5");
        click(edit.findViewById(R.id.btn_tree_layer_save));
        // Height is still empty, so the save is refused and the check below proves nothing was
        // half-written.
        assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dao().getComposeSurveyLayerDao().loadAll().isEmpty());
        // The last empty required field of this row; with it filled, the save goes through and the
        // edit screen finishes.
        field(fields, "高度(m)").setText("8");
        click(edit.findViewById(R.id.btn_tree_layer_save));
        assertTrue(edit.isFinishing());
        ComposeSurveyLayer layer = dao().getComposeSurveyLayerDao().loadAll().get(0);
        assertEquals("乔木层", layer.getComposeName());
        // The layer stores the quadrat number as the int 12, while the Quadrat entity holds the
        // string "12".
        assertEquals(12, layer.getQuadratNo());
        assertEquals("P01", layer.getPlotNo());
        // Row data is a JSON object keyed by field title. Values stay strings, so the diameter
        // reads back as "12.5".
        JsonObject row = JsonParser.parseString(layer.getSurveyDataJson()).getAsJsonObject();
        assertEquals("马尾松", row.get("中文名").getAsString());
        assertEquals("12.5", row.get("胸径(cm)").getAsString());
        // Handing the edit result to the sub-table screen by hand is what makes its list grow to
        // one row.
        shadowOf(trees).receiveResult(toEdit.intent, Activity.RESULT_OK, null);
        assertEquals(1, ((RecyclerView) trees.findViewById(R.id.rv_tree_layer)).getAdapter().getItemCount());

        // A photo from the picker, then the survey saved as a local draft.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "quadrat12.jpg");
        // Three bytes are enough: only the file's path is checked later, in the stored image JSON.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        click(compose.findViewById(R.id.buttonFunction));
        ShadowActivity.IntentForResult toPicker = shadowOf(compose).getNextStartedActivityForResult();
        // The photo button opens a GET_CONTENT picker; its result is a file Uri pointing at the
        // cache file above.
        assertEquals(Intent.ACTION_GET_CONTENT, toPicker.intent.getAction());
        shadowOf(compose).receiveResult(toPicker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, compose.findViewById(R.id.rv_survey_images).getVisibility());
        // Saving writes the Quadrat row and finishes the compose screen. The list finds the draft
        // afterwards.
        click(compose.findViewById(R.id.btn_search_save));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(compose.isFinishing());
        // get(0) treats this survey as the only quadrat stored, which holds because nothing else
        // saved one in this test.
        Quadrat saved = dao().getQuadratDao().loadAll().get(0);
        assertEquals("12", saved.getQuadratNo());
        assertEquals("P01", saved.getPlotNo());
        assertEquals("松林样地", saved.getPlotName());
        assertEquals(teamId, saved.getGroupId());
        // The table handed back an empty remark (checked in fillNewQuadratTable), so this "1" is
        // set between that hand-back and the stored row.
        assertEquals("1", saved.getRemark());
        // Matedata is a JSON array of objects with name and value fields, read with valueOf.
        assertEquals("100", valueOf(saved.getMatedata(), "样方面积(m²)"));
        assertEquals("2024-05-20", valueOf(saved.getMatedata(), "调查日期"));
        assertTrue(saved.getImgJson().contains(photo.getPath()));

        // Listed, reopened with its values, and its quadrat table and tree row edited.
        shadowOf(list).receiveResult(toCompose.intent, Activity.RESULT_OK, null);
        // Passing the result to the list makes it reload. The wait polls until exactly one row
        // shows the local-only state.
        waitForOneRow(list, "未上传");
        clickRow(list.findViewById(R.id.rv_vege_search), 0);
        // The list opens a stored draft with a plain start, not for result.
        ComposeSurveyMainActivity draft = Robolectric.buildActivity(ComposeSurveyMainActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("P01", text(draft, R.id.tv_search_plot_no));
        assertEquals(View.VISIBLE, draft.findViewById(R.id.rv_survey_images).getVisibility());
        clickRow(draft.findViewById(R.id.rv_survey_quadrat), 0);
        ShadowActivity.IntentForResult toTable = shadowOf(draft).getNextStartedActivityForResult();
        QuadratComposeActivity table = Robolectric.buildActivity(QuadratComposeActivity.class, toTable.intent).setup().get();
        assertEquals("12", text(table, R.id.tv_quadrat_no));
        RecyclerView tableFields = table.findViewById(R.id.rv_compose_quadrat);
        assertEquals("100", field(tableFields, "样方面积(m²)").getText().toString());
        assertEquals("2024-05-20", field(tableFields, "调查日期").getText().toString());
        // The area is changed from 100 to 120 here; the second save later must store 120.
        field(tableFields, "样方面积(m²)").setText("120");
        // Pressing back on a complete table finishes it with a result, which is forwarded to the
        // draft on the next line.
        table.onBackPressed();
        shadowOf(draft).receiveResult(toTable.intent, shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());

        // The reopened sub-table lists the row stored earlier, shown as a key:value table and read
        // with cellAfter.
        ComposeListActivity draftTrees = openSubTable(draft, 1);
        assertEquals("马尾松", cellAfter(rowAt(draftTrees.findViewById(R.id.rv_tree_layer), 0), "中文名:"));
        clickRow(draftTrees.findViewById(R.id.rv_tree_layer), 0);
        ComposeEditActivity rowEdit = Robolectric.buildActivity(ComposeEditActivity.class,
                shadowOf(draftTrees).getNextStartedActivity()).setup().get();
        RecyclerView rowFields = rowEdit.findViewById(R.id.rv_compose_edit);
        assertEquals("马尾松", field(rowFields, "中文名").getText().toString());
        field(rowFields, "中文名").setText("油松");
        click(rowEdit.findViewById(R.id.btn_tree_layer_save));
        // Still a single stored row: saving an existing row replaces it rather than adding one.
        assertEquals(1, dao().getComposeSurveyLayerDao().loadAll().size());
        assertEquals("油松", JsonParser.parseString(dao().getComposeSurveyLayerDao().loadAll().get(0).getSurveyDataJson())
                .getAsJsonObject().get("中文名").getAsString());

        // The draft keeps its uuid, so the second save is looked up by saved.getUuid().
        click(draft.findViewById(R.id.btn_search_save));
        Quadrat edited = dao().getQuadratDao().load(saved.getUuid());
        assertEquals("120", valueOf(edited.getMatedata(), "样方面积(m²)"));
        // Remark and photo path survive the second save unchanged.
        assertEquals("1", edited.getRemark());
        assertTrue(edited.getImgJson().contains(photo.getPath()));
        // The draft reopens again: its template was kept.
        assertEquals("[群落样方信息表, 乔木层, 灌木层, 草本层]", rowTexts(Robolectric.buildActivity(ComposeSurveyMainActivity.class,
                draftIntent(edited)).setup().get().findViewById(R.id.rv_survey_quadrat)).toString());

        // The tree row is deleted from its sub-table.
        RecyclerView treeRows = draftTrees.findViewById(R.id.rv_tree_layer);
        // Child 1 of the row's right swipe menu is the second action; the confirm dialog that
        // follows is accepted.
        click(((ViewGroup) rowAt(treeRows, 0).findViewById(R.id.swipe_right)).getChildAt(1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(dao().getComposeSurveyLayerDao().loadAll().isEmpty());
        // The same RecyclerView adapter drops the row at once, with no reload of the screen.
        assertEquals(0, treeRows.getAdapter().getItemCount());
    }

    /**
     * Backing out of an unsaved new survey asks first. Cancel keeps the screen; confirm finishes
     * it and removes the sub-table rows stored for that survey.
     */
    @Test
    public void leavingANewSurveyAsksAndDropsItsSubTableRows() {
        teamWithTemplate("群落二队");
        savePlot("P02", "栎林样地");
        VegeSearchListActivity list = openSurveyList();
        ComposeSurveyMainActivity compose = startNewSurvey(list).get();
        fillNewQuadratTable(compose, "5", "50");
        // The herb row goes straight into the DAO with plot P02 and quadrat 5, matching the table
        // filled above, so the exit has a row to remove.
        dao().insert(new ComposeSurveyLayer(null, "P02", 5, "草本层", "{}", "{\"中文名\":\"白茅\"}",
                currentUserId(), "2024-05-20 10:00:00"));

        compose.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定退出吗?", ((TextView) ask.findViewById(R.id.tv_dialog_content)).getText().toString());
        // Cancel only closes the dialog; the next back press asks again.
        click(ask.findViewById(R.id.btn_dialog_cancel));
        assertFalse(compose.isFinishing());
        compose.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
        assertTrue(compose.isFinishing());
        assertTrue(dao().getComposeSurveyLayerDao().loadAll().isEmpty());
        // The new survey was never saved, so leaving it also leaves no quadrat behind.
        assertTrue(dao().getQuadratDao().loadAll().isEmpty());
    }

    /**
     * A draft's quadrat number may change only while no stored sub-table row refers to the old
     * number.
     */
    @Test
    public void aDraftsQuadratNumberChangesOnlyWhileNoSubTableRowUsesIt() {
        teamWithTemplate("群落四队");
        savePlot("P04", "杉林样地");
        VegeSearchListActivity list = openSurveyList();
        ComposeSurveyMainActivity compose = startNewSurvey(list).get();
        fillNewQuadratTable(compose, "61", "100");
        // Saved first so the quadrat has a uuid and can be reopened as a draft.
        click(compose.findViewById(R.id.btn_search_save));
        Quadrat saved = dao().getQuadratDao().loadAll().get(0);
        // This row refers to quadrat 61, which blocks the change below.
        dao().insert(new ComposeSurveyLayer(null, "P04", 61, "乔木层", "{}", "{\"中文名\":\"杉木\"}",
                currentUserId(), "2024-05-20 10:00:00"));

        ComposeSurveyMainActivity draft = Robolectric.buildActivity(ComposeSurveyMainActivity.class, draftIntent(saved)).setup().get();
        clickRow(draft.findViewById(R.id.rv_survey_quadrat), 0);
        QuadratComposeActivity table = Robolectric.buildActivity(QuadratComposeActivity.class,
                shadowOf(draft).getNextStartedActivity()).setup().get();
        click(table.findViewById(R.id.iv_quadrat_edit_number));
        // The dialog's views are kept and clicked again later, with 62 still typed in, after the
        // blocking row is gone.
        View numberDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<EditText> inputs = new ArrayList<>();
        collect(numberDialog, EditText.class, inputs);
        inputs.get(0).setText("62");
        clickText(numberDialog, table.getString(R.string.sure));
        // The change is refused. The screen, the stored quadrat and the layer row all keep 61.
        assertEquals("原样方号下已有调查数据，无法修改", ShadowToast.getTextOfLatestToast());
        assertEquals("61", text(table, R.id.tv_quadrat_no));
        assertEquals("61", dao().getQuadratDao().load(saved.getUuid()).getQuadratNo());
        assertEquals(61, dao().getComposeSurveyLayerDao().loadAll().get(0).getQuadratNo());

        // With no rows left under 61, the same confirm succeeds. The new number is written to the
        // stored quadrat at once, without a survey save.
        dao().getComposeSurveyLayerDao().deleteAll();
        clickText(numberDialog, table.getString(R.string.sure));
        assertEquals("62", text(table, R.id.tv_quadrat_no));
        assertEquals("62", dao().getQuadratDao().load(saved.getUuid()).getQuadratNo());
    }

    /**
     * A survey uploaded to the server opens read-only: save and photo buttons hidden, no add or
     * edit of rows, fields disabled, and nothing stored locally.
     */
    @Test
    public void uploadedSurveyOpensReadOnly() {
        String teamId = teamWithTemplate("群落三队");
        // The plot is created on the server with template 1 for the new team; the keys are sent
        // exactly as the server reads them.
        JsonObject plot = post("/plot/create_plot", "name", "云端样地", "number", "C01", "area", "湖北省-武汉市-江夏区",
                "researcher_id", login, "group_id", teamId, "tempate_id", "1");
        String plotId = plot.getAsJsonObject("data").get("id").getAsString();
        // The server's quadrat payload is built here. Its matedata is a name-to-value object, not
        // the local name/value array, and personalized_datas maps a sub-table name to rows that
        // each carry their own matedata.
        JsonObject quadrat = new JsonObject();
        quadrat.addProperty("plot_id", plotId);
        quadrat.addProperty("group_id", teamId);
        quadrat.addProperty("number", "8");
        JsonObject matedata = new JsonObject();
        matedata.addProperty("样方面积(m²)", "400");
        quadrat.add("matedata", matedata);
        JsonObject tree = new JsonObject();
        tree.addProperty("中文名", "杉木");
        tree.addProperty("高度(m)", "15");
        JsonObject treeRow = new JsonObject();
        treeRow.add("matedata", tree);
        JsonArray trees = new JsonArray();
        trees.add(treeRow);
        JsonObject personalized = new JsonObject();
        personalized.add("乔木层", trees);
        quadrat.add("personalized_datas", personalized);
        JsonArray quadrats = new JsonArray();
        quadrats.add(quadrat);
        JsonObject info = new JsonObject();
        info.add("quadrats", quadrats);
        // The server answers status 1 when it accepts the quadrat.
        assertEquals(1, post("/plot/create_quadrat_ex2", "info", info.toString()).get("status").getAsInt());

        VegeSearchListActivity list = openSurveyList();
        // The list shows server rows too, and this one carries the uploaded state.
        waitForOneRow(list, "已上传");
        clickRow(list.findViewById(R.id.rv_vege_search), 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        // An uploaded row opens in trace mode, requestCodeTrace.
        assertEquals(Constants.requestCodeTrace, open.getIntExtra(Constants.vegeSearchTypeKey, 0));
        ComposeSurveyMainActivity compose = Robolectric.buildActivity(ComposeSurveyMainActivity.class, open).setup().get();
        // The plot is fetched from the server in the background, so its number is polled for.
        AppTestSupport.waitUntil("the plot from the server", () -> "C01".equals(text(compose, R.id.tv_search_plot_no)));
        assertEquals("湖北省-武汉市-江夏区", text(compose, R.id.tv_search_area));
        assertEquals(View.INVISIBLE, compose.findViewById(R.id.rl_survey_save).getVisibility());
        assertEquals(View.INVISIBLE, compose.findViewById(R.id.buttonFunction).getVisibility());
        // Only the quadrat table and the tree layer show, since the tree layer is the one
        // sub-table the upload holds rows for. A new survey on the same template shows four rows.
        assertEquals("[群落样方信息表, 乔木层]", rowTexts(compose.findViewById(R.id.rv_survey_quadrat)).toString());

        ComposeListActivity treeList = openSubTable(compose, 1);
        // The add bar is hidden in the read-only sub-table.
        assertEquals(View.GONE, treeList.findViewById(R.id.rl_tree_layer_add).getVisibility());
        View treeRowView = rowAt(treeList.findViewById(R.id.rv_tree_layer), 0);
        assertEquals("杉木", cellAfter(treeRowView, "中文名:"));
        // Every intent the tap started is drained. Implicit intents pass, but none may target the
        // edit screen.
        click(treeRowView);
        for (Intent started = shadowOf(treeList).getNextStartedActivity(); started != null;
             started = shadowOf(treeList).getNextStartedActivity()) {
            assertTrue(started.getComponent() == null
                    || !ComposeEditActivity.class.getName().equals(started.getComponent().getClassName()));
        }

        clickRow(compose.findViewById(R.id.rv_survey_quadrat), 0);
        QuadratComposeActivity table = Robolectric.buildActivity(QuadratComposeActivity.class,
                shadowOf(compose).getNextStartedActivity()).setup().get();
        // Renumbering and adding samples are hidden, and the area field below is disabled.
        assertEquals(View.INVISIBLE, table.findViewById(R.id.iv_quadrat_edit_number).getVisibility());
        assertEquals(View.INVISIBLE, table.findViewById(R.id.iv_samples_add).getVisibility());
        assertEquals("C01", text(table, R.id.tv_plot_no));
        EditText area = field(table.findViewById(R.id.rv_compose_quadrat), "样方面积(m²)");
        assertEquals("400", area.getText().toString());
        assertFalse(area.isEnabled());

        // Back on a read-only survey finishes without asking, and no Quadrat row gets stored.
        compose.onBackPressed();
        assertTrue(compose.isFinishing());
        assertTrue(dao().getQuadratDao().loadAll().isEmpty());
    }

    /**
     * Saving a reopened draft keeps the team it was made for, even after another team was picked
     * on the list in between.
     */
    @Test
    public void aReopenedDraftKeepsItsTeamAfterANewSurveyForAnotherTeam() {
        // Each teamWithTemplate call makes its team the default, so the second one, created next,
        // is the list's team when it opens.
        teamWithTemplate("群落六队");
        String teamId = teamWithTemplate("群落五队");
        savePlot("P05", "柏林样地");
        VegeSearchListActivity list = openSurveyList();
        ActivityController<ComposeSurveyMainActivity> compose = startNewSurvey(list);
        fillNewQuadratTable(compose.get(), "51", "100");
        click(compose.get().findViewById(R.id.btn_search_save));
        // The screen is destroyed so its lifecycle ends before the next survey starts.
        compose.destroy();
        Quadrat saved = dao().getQuadratDao().loadAll().get(0);
        assertEquals("群落五队", saved.getGroup_name());

        // A new survey for the other team, begun and left.
        click(list.findViewById(R.id.et_research_team));
        // The team picker dialog lists the user's teams; tapping the first team's name switches
        // the list to it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "群落六队");
        ActivityController<ComposeSurveyMainActivity> other = startNewSurvey(list);
        // The other survey is left untouched; no dialog is answered before the screen is
        // destroyed.
        other.get().onBackPressed();
        other.destroy();

        // The draft opened as the list's edit entry opens it (no template in the session) and saved.
        ActivityController<ComposeSurveyMainActivity> draft = Robolectric.buildActivity(ComposeSurveyMainActivity.class,
                draftIntent(saved)).setup();
        // Saved with only the quadrat in the intent; the session holds no template from this
        // draft.
        click(draft.get().findViewById(R.id.btn_search_save));
        draft.destroy();
        Quadrat resaved = dao().getQuadratDao().load(saved.getUuid());
        // Both id and name of the first team survive, not the team picked last.
        assertEquals(teamId, resaved.getGroupId());
        assertEquals("群落五队", resaved.getGroup_name());
        // The draft reopens with its four template rows, so the template was stored with it.
        assertEquals("[群落样方信息表, 乔木层, 灌木层, 草本层]", rowTexts(Robolectric.buildActivity(ComposeSurveyMainActivity.class,
                draftIntent(resaved)).setup().get().findViewById(R.id.rv_survey_quadrat)).toString());
    }

    /**
     * Two date fields on one form each receive the date picked after tapping them, both in the row
     * editor and in a draft's quadrat table.
     */
    @Test
    public void eachPickedDateGoesIntoTheFieldTappedForIt() {
        // Two editable, empty time fields, each given a different day below; this checks that a
        // picked date goes to the field that opened the picker.
        ComposeEditActivity edit = Robolectric.buildActivity(ComposeEditActivity.class, rowEditIntent(
                entry("开花日期", "time", true, ""), entry("结果日期", "time", true, ""))).setup().get();
        RecyclerView fields = edit.findViewById(R.id.rv_compose_edit);
        pickDate(field(fields, "开花日期"), 20);
        pickDate(field(fields, "结果日期"), 21);
        assertEquals("2024-05-20", field(fields, "开花日期").getText().toString());
        assertEquals("2024-05-21", field(fields, "结果日期").getText().toString());

        // The same in a draft's quadrat table.
        savePlot("P07", "桦林样地");
        // A draft built by hand: no sub-tables (empty children) and matedata serialized from two
        // time entries.
        Quadrat quadrat = new Quadrat();
        quadrat.setUuid("draft-7");
        quadrat.setQuadratNo("7");
        quadrat.setName("7");
        quadrat.setPlotNo("P07");
        // Remark "1" matches what a saved draft carries (see the first test).
        quadrat.setRemark("1");
        quadrat.setModelStr("{\"children\":[]}");
        quadrat.setMatedata(new com.google.gson.Gson().toJson(Arrays.asList(
                entry("开始日期", "time", true, ""), entry("结束日期", "time", true, ""))));
        dao().insert(quadrat);
        ComposeSurveyMainActivity draft = Robolectric.buildActivity(ComposeSurveyMainActivity.class, draftIntent(quadrat)).setup().get();
        clickRow(draft.findViewById(R.id.rv_survey_quadrat), 0);
        QuadratComposeActivity table = Robolectric.buildActivity(QuadratComposeActivity.class,
                shadowOf(draft).getNextStartedActivity()).setup().get();
        RecyclerView tableFields = table.findViewById(R.id.rv_compose_quadrat);
        pickDate(field(tableFields, "开始日期"), 20);
        pickDate(field(tableFields, "结束日期"), 21);
        assertEquals("2024-05-20", field(tableFields, "开始日期").getText().toString());
        assertEquals("2024-05-21", field(tableFields, "结束日期").getText().toString());
    }

    /**
     * Row views reused while scrolling must take each position's own kind and value, not keep
     * those of the row they last showed.
     */
    @Test
    public void scrolledRowFieldsKeepTheirOwnValueAndKind() {
        // The first three entries differ from the rest: one read-only text, one date, one int. All
        // 14 added after them are editable text.
        List<Children> entries = new ArrayList<>(Arrays.asList(entry("编码", "text", false, "A-1"),
                entry("日期", "time", true, "2024-05-01"), entry("株数", "int", true, "3")));
        for (int i = 1; i <= 14; i++) {
            entries.add(entry("备注" + i, "text", true, "记" + i));
        }
        ComposeEditActivity edit = Robolectric.buildActivity(ComposeEditActivity.class,
                rowEditIntent(entries.toArray(new Children[0]))).setup().get();
        RecyclerView fields = edit.findViewById(R.id.rv_compose_edit);
        // A 160 px viewport holds only a few rows, so scrolling forces views to be recycled across
        // positions.
        fields.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        fields.layout(0, 0, 1080, 160);
        // Row by row down the list: the rows of the first three entries come back as text rows.
        for (int step = 0; step < 16; step++) {
            // 16 steps of 52 px, 832 px in all, carry the first three rows' views down to later
            // positions.
            fields.scrollBy(0, 52);
            for (int i = 0; i < fields.getChildCount(); i++) {
                View row = fields.getChildAt(i);
                // From position 3 on, every row is editable text. A view reused from positions 0
                // to 2 must not stay disabled, non-focusable or numeric. The mask keeps just the
                // class bits of the input type.
                if (fields.getChildAdapterPosition(row) >= 3) {
                    EditText value = row.findViewById(R.id.et_compose_edit_value);
                    assertTrue(value.isEnabled());
                    assertTrue(value.isFocusableInTouchMode());
                    assertEquals(InputType.TYPE_CLASS_TEXT, value.getInputType() & InputType.TYPE_MASK_CLASS);
                }
            }
        }
        // Scrolling back past the top rebinds rows 0 and 1, which must show their own values
        // again.
        fields.scrollBy(0, -2000);
        assertEquals("A-1", ((EditText) fields.getLayoutManager().findViewByPosition(0).findViewById(R.id.et_compose_edit_value)).getText().toString());
        assertEquals("2024-05-01", ((EditText) fields.getLayoutManager().findViewByPosition(1).findViewById(R.id.et_compose_edit_value)).getText().toString());
    }

    /**
     * A quadrat handed to the search screen in trace mode opens the quadrat table showing that
     * quadrat, not the session's.
     */
    @Test
    public void aQuadratFromTheSearchScreenShowsItsOwnTable() {
        Quadrat cloud = new Quadrat();
        cloud.setUuid("cloud-9");
        cloud.setPlotId("0");
        cloud.setQuadratNo("9");
        // Matedata in the server's object shape; the table still finds the area of 300.
        cloud.setMatedata("{\"样方面积(m²)\":\"300\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VegeSearchActivity.class)
                .putExtra(Constants.vegeSearchTypeKey, Constants.requestCodeTrace)
                .putExtra(Constants.quadratType, cloud);
        VegeSearchActivity search = Robolectric.buildActivity(VegeSearchActivity.class, open).setup().get();
        // This row of the search screen opens the quadrat table directly.
        click(search.findViewById(R.id.rl_research_qunluo));
        QuadratComposeActivity table = Robolectric.buildActivity(QuadratComposeActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("9", text(table, R.id.tv_quadrat_no));
        assertEquals("300", field(table.findViewById(R.id.rv_compose_quadrat), "样方面积(m²)").getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The quadrat table of a new survey: the plot picked, the number given, the required fields
     * checked, and the table handed back through the quadrat screen to the survey.
     */
    private void fillNewQuadratTable(ComposeSurveyMainActivity compose, String number, String area) {
        // The new-quadrat screen is started for result; the request intent is used in the last
        // step to return its result.
        click(compose.findViewById(R.id.rl_survey_qunluo));
        ShadowActivity.IntentForResult toNew = shadowOf(compose).getNextStartedActivityForResult();
        QuadratNewActivity quadratNew = Robolectric.buildActivity(QuadratNewActivity.class, toNew.intent).setup().get();
        click(quadratNew.findViewById(R.id.et_samples_yangdi));
        // clickText taps the first view whose text equals the plot name in the picker dialog.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), plotName());
        // Picking the plot starts the table screen for result on its own.
        ShadowActivity.IntentForResult toTable = shadowOf(quadratNew).getNextStartedActivityForResult();
        QuadratComposeActivity table = Robolectric.buildActivity(QuadratComposeActivity.class, toTable.intent).setup().get();
        assertEquals(plotNumber(), text(table, R.id.tv_plot_no));

        // Back with no quadrat number yet is refused, and the table stays open.
        table.onBackPressed();
        assertEquals("请输入样方号", ShadowToast.getTextOfLatestToast());
        click(table.findViewById(R.id.iv_quadrat_edit_number));
        Dialog numberDialog = ShadowDialog.getLatestDialog();
        List<EditText> inputs = new ArrayList<>();
        collect(numberDialog.getWindow().getDecorView(), EditText.class, inputs);
        // With number 12 the input reads "012", which is refused for its leading zero. The plain
        // number is then accepted.
        inputs.get(0).setText("0" + number);
        clickText(numberDialog.getWindow().getDecorView(), table.getString(R.string.sure));
        assertEquals("样方号不能以0开头", ShadowToast.getTextOfLatestToast());
        inputs.get(0).setText(number);
        clickText(numberDialog.getWindow().getDecorView(), table.getString(R.string.sure));
        assertEquals(number, text(table, R.id.tv_quadrat_no));

        RecyclerView fields = table.findViewById(R.id.rv_compose_quadrat);
        field(fields, "样方面积(m²)").setText(area);
        // Area is filled but the date is still empty, so the back press is refused again.
        table.onBackPressed();
        assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
        pickDate(field(fields, "调查日期"), 20);
        assertEquals("2024-05-20", field(fields, "调查日期").getText().toString());
        table.onBackPressed();
        // Number, area and date are all set, so this back press finishes the table with a result.
        assertTrue(table.isFinishing());
        // The table hands back the quadrat without a made-up remark.
        assertEquals("", ((Quadrat) shadowOf(table).getResultIntent().getSerializableExtra(Constants.quadratType)).getRemark());

        // The results travel up in order: table to new-quadrat screen, then that screen's result
        // to the survey. Reversed, the survey would get the new-quadrat screen's result before it
        // was set.
        shadowOf(quadratNew).receiveResult(toTable.intent, shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());
        shadowOf(compose).receiveResult(toNew.intent, shadowOf(quadratNew).getResultCode(), shadowOf(quadratNew).getResultIntent());
    }

    /** A tap on a date field, then the given day of May 2024 picked. */
    private static void pickDate(EditText field, int day) {
        // The tap opens a DatePickerDialog, fetched as the latest dialog.
        click(field);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0 in updateDate, so 4 comes out as "-05-" in the field text.
        date.updateDate(2024, 4, day);
        // The positive button hands the date to the field's listener, which writes it as
        // yyyy-MM-dd, as callers assert.
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** A field of a template table. */
    private static Children entry(String name, String type, boolean canEdit, String value) {
        // canEdit fills the first two boolean slots and false the third. The name fills both
        // string slots, followed by type and value.
        return new Children(canEdit, canEdit, false, name, name, type, value);
    }

    /** A new row of a sub-table with these fields, as the sub-table's add button opens it. */
    private static Intent rowEditIntent(Children... fields) {
        // Written out in full because this Children, from the quadrat package, would clash with
        // the imported model2 Children.
        com.example.cugxy.vegetationresearch2.logic.entity.model2.quadrat.Children table =
                new com.example.cugxy.vegetationresearch2.logic.entity.model2.quadrat.Children();
        table.setName("物候层");
        table.setChildren(new ArrayList<>(Arrays.asList(fields)));
        // The plot request code plus the table under the "composeEdit" key, the extras the row
        // editor reads.
        return new Intent(RuntimeEnvironment.getApplication(), ComposeEditActivity.class)
                .putExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot)
                .putExtra("composeEdit", table);
    }

    /**
     * Set by savePlot and read when fillNewQuadratTable picks the plot, so each test calls
     * savePlot before that helper.
     */
    private String plotNumber;
    private String plotName;

    private String plotNumber() {
        return plotNumber;
    }

    private String plotName() {
        return plotName;
    }

    /**
     * A sub-table screen is started plainly, not for result, so it is built straight from the next
     * started intent.
     */
    private ComposeListActivity openSubTable(ComposeSurveyMainActivity compose, int position) {
        clickRow(compose.findViewById(R.id.rv_survey_quadrat), position);
        return Robolectric.buildActivity(ComposeListActivity.class, shadowOf(compose).getNextStartedActivity()).setup().get();
    }

    /**
     * The record mode with the quadrat as a serializable extra. No template or team travels with
     * it.
     */
    private Intent draftIntent(Quadrat quadrat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposeSurveyMainActivity.class);
        intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodeRecord);
        intent.putExtra(Constants.quadratType, quadrat);
        return intent;
    }

    /** From the start: the main screen's survey button behind the login gate. */
    private VegeSearchListActivity openSurveyList() {
        // launchApp brings up the home screen. The assertion below shows the logged-in user gets
        // through to the list rather than a login screen.
        Activity home = AppTestSupport.launchApp();
        click(home.findViewById(R.id.btn_vege_search));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VegeSearchListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VegeSearchListActivity.class, intent).setup().get();
    }

    /**
     * Creates a non-public team on template 1 and then makes it the user's default group. The team
     * created last is therefore the one the list opens with.
     */
    private String teamWithTemplate(String name) {
        JsonObject team = post("/group/create_group", "user_id", login, "name", name, "tempate_id", "1",
                "b_pub", "false", "start_time", "2024-01-01", "end_time", "2024-12-31");
        String id = team.getAsJsonObject("data").get("id").getAsString();
        post("/group/user_default_group", "user_id", login, "group_id", id);
        return id;
    }

    /** A plot of the user's as the plot form saves it. */
    private void savePlot(String number, String name) {
        // Kept first so fillNewQuadratTable can find this plot by name and check its number.
        plotNumber = number;
        plotName = name;
        Plot plot = new Plot();
        plot.setId("");
        plot.setNumber(number);
        plot.setName(name);
        plot.setVegetation_type("针叶林");
        plot.setArea("湖北省-武汉市-洪山区");
        plot.setLon(114.4);
        plot.setLat(30.5);
        plot.setTopography("丘陵");
        plot.setAspect("南");
        plot.setSlope_pt("中坡");
        plot.setSoil_type("红壤");
        // The plot belongs to the logged-in user, so it appears in that user's plot picker.
        plot.setResearcher_id(currentUserId());
        plot.setTempate_id("1");
        try {
            // The literal always parses, but ParseException is checked, so it is rethrown as an
            // AssertionError.
            plot.setResearch_time(new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-20"));
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
        dao().insert(plot);
    }

    private static String currentUserId() {
        // The user is the one set by the login in freshStateAndLogin.
        return com.example.cugxy.vegetationresearch2.base.MyApplication.getInstance().getCurrentUser().getmUserId();
    }

    /**
     * Waits until the list's private templateJson is set and the team name field is not empty;
     * both are read through reflection and the view.
     */
    private static void waitForTemplate(VegeSearchListActivity list) {
        AppTestSupport.waitUntil("the team's template", () -> {
            try {
                // getDeclaredField finds only fields declared on VegeSearchListActivity itself, so
                // the field has to live there.
                Field field = VegeSearchListActivity.class.getDeclaredField("templateJson");
                field.setAccessible(true);
                return field.get(list) != null && !text(list, R.id.et_research_team).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Once the team's template is in, the list's "new survey" button and the compose screen it starts. */
    private static ActivityController<ComposeSurveyMainActivity> startNewSurvey(VegeSearchListActivity list) {
        // Without this wait the new button would be pressed before the team's template is in.
        waitForTemplate(list);
        click(list.findViewById(R.id.btn_research_new));
        return Robolectric.buildActivity(ComposeSurveyMainActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    private static DaoSession dao() {
        return GreenDaoManager.getInstance().getDaoSession();
    }

    /** The value stored for a field name in a quadrat table's JSON (matedata). */
    private static String valueOf(String matedata, String name) {
        // getAsJsonArray throws on object-shaped matedata, so this works only on the local array
        // form.
        for (JsonElement element : JsonParser.parseString(matedata).getAsJsonArray()) {
            JsonObject field = element.getAsJsonObject();
            if (name.equals(field.get("name").getAsString())) {
                return field.get("value").getAsString();
            }
        }
        // Returns null when no entry has that name.
        return null;
    }

    /** Waits until the list shows one row, with the given upload state. */
    private static void waitForOneRow(VegeSearchListActivity list, String state) {
        AppTestSupport.waitUntil("one row " + state, () -> {
            // The list loads in the background, so it is polled; the row's state is read only once
            // there is exactly one row.
            if (rowCount(list) != 1) {
                return false;
            }
            View row = rowAt(list.findViewById(R.id.rv_vege_search), 0);
            return row != null && state.equals(((TextView) row.findViewById(R.id.tv_research_update_status)).getText().toString());
        });
    }

    private static int rowCount(VegeSearchListActivity list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.rv_vege_search)).getAdapter();
        // Before the list sets its adapter, the count is taken as zero.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Measures and lays out the list at 1080 by 6000 before each lookup, so the layout manager
     * binds every row within that height. A row beyond it gives null. Each call also lays out the
     * list again.
     */
    private static View rowAt(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static void clickRow(RecyclerView rv, int position) {
        click(rowAt(rv, position));
    }

    private static List<String> rowTexts(RecyclerView rv) {
        List<String> texts = new ArrayList<>();
        // Reads the title cell of every row in adapter order, which yields strings like the
        // four-row list asserted in the tests.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) rowAt(rv, i).findViewById(R.id.tv_survey_quadrat_value)).getText().toString());
        }
        return texts;
    }

    /** The value field of the form row titled "name:". */
    private static EditText field(RecyclerView rv, String name) {
        // Titles are shown with a trailing colon, so "样方号" matches a row titled "样方号:". The rows
        // are scanned in adapter order.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rowAt(rv, i);
            if ((name + ":").equals(((TextView) row.findViewById(R.id.tv_compose_edit_title)).getText().toString())) {
                return row.findViewById(R.id.et_compose_edit_value);
            }
        }
        // A missing field fails the test here rather than with a later NullPointerException.
        throw new AssertionError("no field " + name);
    }

    /** The text of the cell beside the given one in a row's key:value table. */
    private static String cellAfter(View row, String key) {
        TableLayout table = row.findViewById(R.id.tl_compose_survey);
        // Each TableRow holds the key in child 0 and the value in child 1; the first row whose key
        // matches wins.
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow tableRow = (TableRow) table.getChildAt(i);
            if (key.equals(((TextView) tableRow.getChildAt(0)).getText().toString())) {
                return ((TextView) tableRow.getChildAt(1)).getText().toString();
            }
        }
        // Null when no row has that key.
        return null;
    }

    /** A tap, then the main looper runs what it posted (ButterKnife re-enables clicks that way). */
    private static void click(View view) {
        view.performClick();
        // Idling runs everything posted to the main looper, so dialogs, toasts and started
        // activities exist before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, parent before children, so inputs.get(0) is the first EditText in the dialog's
     * view tree.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * Depth-first search that taps the first TextView whose whole text matches and then stops; it
     * returns false when nothing matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            click(view);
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

    /**
     * Fields come as alternating names and values; an odd count would throw on fields[i + 1].
     */
    private static JsonObject post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // Runs the request synchronously on the test thread with a new OkHttpClient each time.
        Request request = new Request.Builder().url(AppTestSupport.server().baseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The response body is parsed as a JSON object; an IOException fails the test.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Static fields only: the null target in set works for statics, and getDeclaredField looks
     * only at the given class.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
