/*
 * Shows one report in two tabs, charts and detail rows, and can export both into a PDF file. init
 * reads the report from the intent, wires the views and adapters, then calls loadChartData.
 * loadChartData makes one API call and parses the reply one way when the CRM version is 4 and
 * another way otherwise. It fills reportCharts for the chart adapters and reportDetails for
 * setReportDetails, which builds the on-screen table. Through getRow, setReportDetails also
 * collects one PdfPTable per row in tables. generatePDF later writes chart bitmaps from
 * chartListAdapter plus those collected tables to a file on a background task.
 */
package com.torreza.tapcrm.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.report.model.ReportChart;
import com.torreza.tapcrm.report.model.ReportChartData;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity {

  private RecyclerView chartList;
  private ListView chartListView;

  private DbAdapter dbAdapter;
  /**
   * Both chart adapters are built over this same list instance, so it is changed in place with
   * clear/add/addAll rather than reassigned, or the adapters would keep showing the old list.
   */
  private ArrayList<ReportChart> reportCharts;
  private ReportChartAdapter adapter;
  private ReportChartListAdapter chartListAdapter;
  /**
   * One ModuleData per table row. Its map is always a LinkedHashMap built in this class, keyed by
   * column label in insertion order.
   */
  private ArrayList<ModuleData> reportDetails;
  private ApiParser apiParser;
  private Localizer localizer;
  private String moduleName;
  private NoDataView noDataView;
  private ImageView download;
  private Activity mActivity;
  private TabLayout reportTabLayout;
  private ModuleData moduleData;
  private GridLayoutManager manager;

  private UserPreferences preferences;

  /**
   * Filled by getRow as a side effect, header row first and then one table per data row;
   * generatePDF writes them in this order.
   */
  ArrayList<PdfPTable> tables = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ThemeFunctions.setAppTheme(this);

    setContentView(R.layout.activity_report);

    init();
  }

  private void init() {
    localizer = Localizer.getInstance(this);
    mActivity = this;
    chartList = findViewById(R.id.data_list);
    chartListView = findViewById(R.id.data_list_view);
    reportCharts = new ArrayList<>();
    dbAdapter = AppController.mainSource.getDbAdapter();
    reportDetails = new ArrayList<>();
    // module_name must be present: its lowercased value is the key of the serializable ModuleData
    // extra, so "Reports" would read the extra "reports", and a missing name fails at toLowerCase.
    moduleName = getIntent().getStringExtra("module_name");
    AppController.mainSource.getDbHandler().getModuleLabel(moduleName);
    moduleData = (ModuleData) getIntent().getSerializableExtra(moduleName.toLowerCase());
    // A span count of 1 lays the recycler out as a single column of charts.
    manager = new GridLayoutManager(mActivity, 1);
    chartList.setLayoutManager(manager);
    apiParser = ApiParser.getInstance(mActivity);
    preferences = UserPreferences.getInstance();
    adapter = new ReportChartAdapter(mActivity, reportCharts);
    chartListAdapter = new ReportChartListAdapter(mActivity, reportCharts);
    chartList.setAdapter(adapter);
    chartListView.setAdapter(chartListAdapter);

    // Captured here so the tab listener below can toggle the details scroll view.
    ScrollView mainLayout = findViewById(R.id.detail_scroll);

    LinearLayout header = findViewById(R.id.header);
    TextView title = header.findViewById(R.id.screen_title);
    title.setText(moduleData.map.get("name"));
    download = header.findViewById(R.id.image_action);
    ImageView imageView = header.findViewById(R.id.back_btn);
    imageView.setOnClickListener(view -> onBackPressed());
    download.setImageResource(R.drawable.mockup_ic_dwnld);
    noDataView = findViewById(R.id.no_data_view);
    reportTabLayout = findViewById(R.id.report_tab_layout);
    // Tab position 0 is charts and 1 is details; the listener below branches on exactly these
    // positions.
    reportTabLayout.addTab(reportTabLayout.newTab().setText(localizer.getString("lbl_charts")));
    reportTabLayout.addTab(reportTabLayout.newTab().setText(localizer.getString("lbl_details")));

    reportTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // The details view is made INVISIBLE rather than GONE, while the chart list is shown only
        // when charts exist. refreshChart then decides whether the shared no-data view covers the
        // tab.
        if (tab.getPosition() == 0) {
          if (!reportCharts.isEmpty()) {
            chartList.setVisibility(View.VISIBLE);
          }
          mainLayout.setVisibility(View.INVISIBLE);
          refreshChart();
          AppController.getInstance().trackScreenView(ReportActivity.this, "report_screen");
        } else {
          // On the details tab the chart list is removed from layout entirely. The details scroll
          // view becomes visible only when rows were parsed.
          chartList.setVisibility(View.GONE);
          if (!reportDetails.isEmpty()) {
            mainLayout.setVisibility(View.VISIBLE);
          }
          refreshDetails();
          AppController.getInstance().trackScreenView(ReportActivity.this, "report_detail_screen");
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    // Shown up front; setReportDetails hides it again when the reply yields neither charts nor
    // rows.
    download.setVisibility(View.VISIBLE);
    download.setOnClickListener(v -> generatePDF());
    loadChartData();
  }

  /**
   * The record id comes from the intent's ModuleData. Whatever the parse outcome, onSuccess always
   * ends by hiding the loader and refreshing the chart tab.
   */
  private void loadChartData() {
    showLoading();
    Params params = new Params();
    params.setRecordId(moduleData.map.get("id"));
    params.setModuleId("getReportChartData");

    apiParser.onPerformApiCall("Getting Report Chart Data", "GET", 39, params, new ApiParser.InterfaceApiResponse() {
      @Override
      public void onSuccess(Object response) {
        String responseStr = response.toString();
        // Version 4 replies carry chart_data as an array of charts and list_data as an array of
        // row objects. If chart_data is not an array, tempCharts stays empty.
        if (preferences.getCrmVersion() == 4) {
          Gson gson = new Gson();
          try {
            JSONObject jsonObject = new JSONObject(responseStr);
            ArrayList<ReportChart> tempCharts = new ArrayList<>();
            if (jsonObject.get("chart_data") instanceof JSONArray) {
              Type type = new TypeToken<ArrayList<ReportChart>>() {
              }.getType();
              tempCharts = gson.fromJson(jsonObject.getJSONArray("chart_data").toString(), type);
            }
            // Drops charts without data. i-- makes the element shifted into slot i get checked
            // too: for [a, null, null, b], both nulls go and [a, b] remains.
            for (int i = 0; i < tempCharts.size(); i++) {
              if (tempCharts.get(i).getChartData() == null) {
                tempCharts.remove(i);
                i--;
              }
            }
            // Charts are stored before list_data is read, so a missing list_data, caught below,
            // still leaves the charts in place.
            reportCharts.clear();
            reportCharts.addAll(tempCharts);
            loadDetails(jsonObject.getJSONArray("list_data").toString());
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          // A blank reply skips parsing entirely, leaving both lists empty so the no-data view
          // appears.
          if (!responseStr.trim().isEmpty()) {

            JSONObject data = new JSONObject();
            JSONObject details = null;
            JSONObject charts = null;
            ArrayList<String> chartLabels = new ArrayList<>();
            // A parse failure leaves data empty, so both sections below are skipped.
            try {
              data = new JSONObject(responseStr);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            Gson gson = new Gson();

            try {
              // isNull is true both for a missing key and for JSON null, so either case skips the
              // details section.
              if (!data.isNull("list_data")) {
                details = data.getJSONObject("list_data");
              }

              if (details != null) {
                ArrayList<String> header;
                Type listType = new TypeToken<ArrayList<String>>() {
                }.getType();
                // Header labels pair with row cells by index: cell j is stored under
                // header.get(j). Duplicate labels overwrite the earlier value while keeping its
                // column position.
                header = gson.fromJson(details.getJSONArray("headerrowlabel").toString(), listType);
                JSONArray listResultArray = details.getJSONArray("listresult");
                for (int i = 0; i < listResultArray.length(); i++) {
                  LinkedHashMap<String, String> tempMap = new LinkedHashMap<>();
                  int j;
                  JSONArray recordResultArray = null;
                  // Null entries in listresult are only logged, so reportDetails can hold fewer
                  // rows than listresult has entries.
                  if (!listResultArray.isNull(i)) {
                    recordResultArray = listResultArray.getJSONArray(i);
                  }

                  if (recordResultArray == null) {
                    Log.d("Null POsition", i + " null");
                  } else {
                    for (j = 0; j < recordResultArray.length(); j++) {
                      // Null or blank cells are shown as "-": a row ["Acme", "", null] becomes
                      // Acme, -, -.
                      String value = "-";
                      if (!recordResultArray.isNull(j) && !recordResultArray.getString(j).trim().isEmpty()) {
                        value = recordResultArray.getString(j);
                      }
                      tempMap.put(header.get(j), value);
                    }
                    reportDetails.add(new ModuleData(tempMap));
                  }
                }
                // Runs only when list_data was present, building the table from the rows parsed so
                // far.
                setReportDetails();
              }
            } catch (JSONException | JsonSyntaxException e) {
              e.printStackTrace();
            }

            try {
              if (!data.isNull("chart_data")) {
                charts = data.getJSONObject("chart_data");
              }
              if (charts != null) {
                // Only the first properties entry supplies the chart type, which may be null.
                JSONObject property = charts.getJSONArray("properties").getJSONObject(0);
                String chartType = property.isNull("type") ? null : property.getString("type");
                ArrayList<String> stackLabels = gson.fromJson(charts.getJSONArray("label").toString(), new TypeToken<ArrayList<String>>() {
                }.getType());
                JSONArray chartResultArray = charts.getJSONArray("values");
                ArrayList<ArrayList<Float>> chartValues = new ArrayList<>();
                // Each values entry gives one category label and one float series. For example,
                // {"label":["Q1"],"values":[3,4]} adds label Q1 and series [3.0, 4.0]; when label
                // is an array, only its first element is used.
                if (chartResultArray.length() > 0) {
                  for (int i = 0; i < chartResultArray.length(); i++) {
                    JSONObject chartData = chartResultArray.getJSONObject(i);
                    JSONArray values = chartData.getJSONArray("values");
                    if (!(chartData.get("label") instanceof JSONArray)) {
                      chartLabels.add(chartData.getString("label"));
                    } else {
                      chartLabels.add(chartData.getJSONArray("label").getString(0));
                    }
                    chartValues.add(gson.fromJson(values.toString(), new TypeToken<ArrayList<Float>>() {
                    }.getType()));
                  }
                  // All series are combined into a single chart, which replaces anything already
                  // in reportCharts.
                  ReportChartData chartData = new ReportChartData(stackLabels, chartValues, null);
                  reportCharts.clear();
                  chartData.setStackLabels(stackLabels);
                  chartData.setLabels(chartLabels);
                  reportCharts.add(new ReportChart(chartType, chartData));
                }
              }
            } catch (JSONException | JsonSyntaxException e) {
              e.printStackTrace();
            }
          }
        }
        // Reached after either branch, including after caught parse errors, so the loader always
        // closes and the empty state shows.
        hideLoading();
        refreshChart();
      }

      @Override
      public void onFailure(Object response) {
        hideLoading();
        Constants.handleFailure(response, mActivity);
      }
    });
  }

  /**
   * Turns a JSON array of objects into rows, one column per key, with null or blank values shown
   * as "-". An object with no keys gives an empty map, which getRow later skips.
   */
  public void loadDetails(String object) {
    if (!object.trim().isEmpty()) {
      try {
        JSONArray jsonArray = new JSONArray(object);
        for (int i = 0; i < jsonArray.length(); i++) {
          LinkedHashMap<String, String> tempMap = new LinkedHashMap<>();
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          JSONArray keys = jsonObject.names();
          for (int j = 0; keys != null && j < keys.length(); j++) {
            String key = keys.getString(j);
            String value = "-";
            if (!jsonObject.isNull(key) && !jsonObject.getString(key).trim().isEmpty()) {
              value = jsonObject.getString(key);
            }
            tempMap.put(key, value);
          }
          reportDetails.add(new ModuleData(tempMap));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // Called even after a parse error, so rows read before the failure are still displayed.
      setReportDetails();

    }
    hideLoading();

  }

  /**
   * The header comes from the first row's keys, then every row, row 0 included, is added as data.
   * Each row's cells come from its own map, so columns line up only when all rows share the same
   * keys in the same order.
   */
  private void setReportDetails() {
    if (!reportDetails.isEmpty()) {

      chartListView.smoothScrollToPosition(reportCharts.size() - 1);
      LinearLayout dataLayout = findViewById(R.id.detail_layout);
      HorizontalScrollView hSrollView = new HorizontalScrollView(mActivity);
      hSrollView.setHorizontalScrollBarEnabled(false);
      TableLayout.LayoutParams detailLayoutParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      detailLayoutParams.bottomMargin = 10;
      TableLayout detailTable = new TableLayout(mActivity);
      detailTable.setLayoutParams(detailLayoutParams);
      View header = getRow(0, true);
      if (header != null) detailTable.addView(header);
      detailTable.setShowDividers(TableLayout.SHOW_DIVIDER_MIDDLE);
      for (int i = 0; i < reportDetails.size(); i++) {
        View detailRow = getRow(i, false);
        if (detailRow != null) {
          detailTable.addView(detailRow);
        }
      }
      // Four or more columns in the first row get wrapped in a horizontal scroller; three columns
      // are added directly to fit the screen width.
      if (reportDetails.get(0).map.keySet().size() >= 4) {
        hSrollView.addView(detailTable);
        dataLayout.addView(hSrollView);
      } else {
        dataLayout.addView(detailTable);
      }
    } else if (reportCharts.isEmpty()) {
      download.setVisibility(View.GONE);
    }
  }

  /**
   * Builds an on-screen TableRow and a matching PdfPTable with one cell per key, adding the
   * PdfPTable to tables as it goes. An empty map returns null and adds no PDF table. A header row
   * shows title-cased keys, and a data row shows the values.
   */
  private View getRow(int i, boolean isHeader) {
    TableRow detailRow = new TableRow(mActivity);
    android.widget.TableRow.LayoutParams layoutParams = new android.widget.TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    layoutParams.weight = 1;
    LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) reportDetails.get(i).map;
    if (map.isEmpty()) return null;
    Log.d("Pos", "" + i);
    // The PDF table gets one column per key, so a three-key row produces a three-column table.
    PdfPTable pdfPTable = new PdfPTable(map.keySet().size());
    pdfPTable.setWidthPercentage(100);
    // Rows alternate by index, white on even and shade on odd; the header is built with index 0,
    // so it is white on screen.
    detailRow.setBackgroundColor(i % 2 == 0 ? ContextCompat.getColor(mActivity, R.color.white) : ContextCompat.getColor(mActivity, R.color.white_shade_2));
    GradientDrawable rowBackground = new GradientDrawable();
    rowBackground.setShape(GradientDrawable.RECTANGLE);
    rowBackground.setStroke(2, Color.BLACK);
    rowBackground.setColor(i % 2 == 0 ? ContextCompat.getColor(mActivity, R.color.white) : ContextCompat.getColor(mActivity, R.color.white_shade_2));
    // PDF cells default to light blue (240,248,255); only even data rows switch to white, so the
    // header is always blue.
    BaseColor cellColor = new BaseColor(240, 248, 255);
    detailRow.setBackground(rowBackground);
    if (!isHeader && (i % 2 == 0)) {
      cellColor = BaseColor.WHITE;
    }
    for (String key : map.keySet()) {
      TextView detailRowLabel = new TextView(mActivity);
      detailRowLabel.setGravity(Gravity.CENTER);
      PdfPCell pdfPCell = new PdfPCell();
      pdfPCell.setBackgroundColor(cellColor);
      if (isHeader) {
        String label = Utils.toHtml(Utils.convertToTitleCase(key));
        detailRowLabel.setText(label);
        detailRowLabel.setMinWidth(150);
        detailRowLabel.setPadding(20, 10, 20, 10);
        detailRowLabel.setTextSize(16f);
        detailRowLabel.setTypeface(null, Typeface.BOLD);
        detailRowLabel.setLayoutParams(layoutParams);
        Font font = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
        Paragraph paragraph = new Paragraph(label, font);
        paragraph.setAlignment(Paragraph.ALIGN_CENTER);
        pdfPCell.setBorder(5);
        pdfPCell.setBorderColor(BaseColor.BLACK);
        pdfPCell.addElement(paragraph);
        pdfPTable.addCell(pdfPCell);
      } else {
        String label = Utils.toHtml(map.get(key));
        detailRowLabel.setText(label);
        detailRowLabel.setMinWidth(150);
        detailRowLabel.setPadding(10, 10, 10, 10);
        detailRowLabel.setLayoutParams(layoutParams);
        Paragraph paragraph = new Paragraph(label);
        paragraph.setAlignment(Paragraph.ALIGN_CENTER);
        pdfPCell.addElement(paragraph);
        pdfPTable.addCell(pdfPCell);
      }
      detailRow.addView(detailRowLabel);
    }
    tables.add(pdfPTable);
    return detailRow;
  }

  @SuppressLint("StaticFieldLeak")
  private void generatePDF() {
    new AsyncTask<Void, String, String>() {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        showLoading(localizer.getString("msg_downloading"));
      }

      @Override
      protected String doInBackground(Void... voids) {
        try {
          // Chart images come from the ListView adapter, not from the RecyclerView adapter.
          ArrayList<Bitmap> imageBitmaps = chartListAdapter.generateBitmap();
          // mkdir creates only the last level, so the Reports folder is made only when the
          // app-name folder already exists.
          File appDirectory = new File(LocalFileUtils.getAppDirectory(mActivity) + "/" + getString(R.string.app_name));
          File reportDirectory = new File(appDirectory.getAbsolutePath() + "/" + "Reports");
          if (!reportDirectory.exists()) {
            reportDirectory.mkdir();
          }
          Date date = new Date();
          SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
          String dateSaved = dateFormat.format(date);
          // The file is named after the report followed by a yyyyMMdd_HHmmss stamp, so exports
          // made in different seconds do not overwrite each other.
          File reportPDF = new File(reportDirectory.getAbsolutePath() + "/" + moduleData.map.get("name") + dateSaved + ".pdf");
          FileOutputStream outputStream = new FileOutputStream(reportPDF);
          Document document = new Document(PageSize.A4);

          document.addTitle(moduleData.map.get("name"));
          document.addCreationDate();

          // The writer is attached before open() so everything added afterwards is streamed into
          // outputStream.
          PdfWriter.getInstance(document, outputStream);
          document.open();
          String message = reportPDF.getAbsolutePath();

          // Two-column block of report name and export date, which heads the document.
          PdfPTable detailTable = new PdfPTable(2);
          detailTable.setWidthPercentage(100);
          detailTable.addCell("Report Name:");
          detailTable.addCell(moduleData.map.get("name"));
          detailTable.addCell("Date:");
          SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
          detailTable.addCell(dateFormat1.format(date));
          detailTable.setSpacingAfter(30f);
          document.add(detailTable);

          PdfPTable chartTable = new PdfPTable(2);

          // With an odd chart count the last chart spans both columns
          boolean addSpan = reportCharts.size() % 2 != 0;
          // Each bitmap is PNG-encoded and embedded as an image cell, and the cells fill the two
          // columns left to right.
          for (int i = 0; i < imageBitmaps.size(); i++) {
            chartTable.setWidthPercentage(100);
            PdfPCell imageCell = new PdfPCell();
            Bitmap image = imageBitmaps.get(i);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image mImg = Image.getInstance(stream.toByteArray());
            if (addSpan && (reportCharts.size() - 1 == i)) {
              imageCell.setColspan(2);
            }
            imageCell.addElement(mImg);
            chartTable.addCell(imageCell);
          }
          chartTable.setSpacingAfter(30f);
          chartTable.setLoopCheck(false);
          document.add(chartTable);
          // Each collected row table is added as its own table, header first, so the PDF repeats
          // the on-screen table row by row.
          for (int i = 0; i < tables.size(); i++) {
            document.add(tables.get(i));
          }
          document.close();
          return message;
        } catch (IOException | DocumentException e) {
          e.printStackTrace();
        }
        return null;
      }

      @Override
      protected void onPostExecute(String pdfPath) {
        super.onPostExecute(pdfPath);
        hideLoading();
        if (pdfPath == null) {
          Constants.displayToast(mActivity, localizer.getString("msg_download_err"));
        } else {
          Utils.openFileDialog(mActivity, localizer.getString("msg_download_success"), pdfPath);
        }
      }
    }.execute();
  }

  /**
   * The no-data view is shared by both tabs, so its title is reset to the chart message every time
   * before its visibility is chosen.
   */
  private void refreshChart() {
    adapter.notifyDataSetChanged();
    chartListAdapter.notifyDataSetChanged();
    noDataView.setTitle(localizer.getString("lbl_no_chart_found"), 0);
    if (reportCharts == null || reportCharts.isEmpty()) {
      noDataView.setVisibility(View.VISIBLE);
    } else {
      noDataView.setVisibility(View.GONE);
    }
  }

  /**
   * Same pattern as refreshChart, but with the details message and reportDetails.
   */
  private void refreshDetails() {
    noDataView.setTitle(localizer.getString("lbl_no_data_found"), 0);
    if (reportDetails == null || reportDetails.isEmpty()) {
      noDataView.setVisibility(View.VISIBLE);
    } else {
      noDataView.setVisibility(View.GONE);
    }
  }

  /**
   * Creates one view holder of view type 0 and binds every adapter position into it in turn.
   * Nothing is returned, and an adapter must already be set on the view.
   */
  public static void getRecyclerViewScreenshot(RecyclerView view) {
    int size = view.getAdapter().getItemCount();
    RecyclerView.ViewHolder holder = view.getAdapter().createViewHolder(view, 0);
    view.getAdapter().onBindViewHolder(holder, 0);
    for(int i=1; i<size; i++) {
      view.getAdapter().onBindViewHolder(holder, i);
    }
  }
}
