/*
 * Shows survey report rows in a RecyclerView, with the layout chosen by a question-type string
 * that is fixed at construction. The owner fills one of five lists through the set...List methods.
 * getItemCount and onCreateViewHolder pick the list and holder from queType, and onBindViewHolder
 * then picks the list by the holder's class, so the two switches and the dispatch must stay in
 * step. The nine option-like types get a table of submitted data, percentage and count plus a line
 * chart for Scale or a bar chart otherwise. Text types get one line, Rating gets stars with a
 * count, Matrix gets a table with a stacked bar chart, and ContactInformation gets a labelled
 * contact card. All charts take their colors from colorsAl.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.ContactInfo;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.ui.survey.reports.individual.IndividualReportData;
import com.torreza.tapcrm.ui.survey.reports.model.CommonAnswerModel;
import com.torreza.tapcrm.ui.survey.reports.model.MatrixReportAnswerModel;
import com.torreza.tapcrm.ui.survey.reports.model.QwOptionsTypeAnswerModel;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.MatrixTableViewAdapter;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.Cell;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.ColumnHeader;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.RowHeader;
import com.evrencoskun.tableview.TableView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QWReportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Question type that alone decides which list is counted, which layout is inflated and, for
     * option types, whether the line chart or the bar chart is drawn. Values are compared exactly,
     * including the spelling DrodownList.
     */
    private String queType;
    /**
     * Rows for Textbox, CommentTextbox, Date and any unknown type; each entry is shown as given in
     * one text row.
     */
    private ArrayList<String> reportData;
    private ArrayList<ContactInfo> cInfoAnswerList;
    private ArrayList<Integer> ratingAnswerList;
    private ArrayList<CommonAnswerModel> commonAnswerList;
    private ArrayList<MatrixReportAnswerModel> mReportList;
    private OnItemClickListener setOnItemClickListener;
    private Localizer mLocalizer;

    /**
     * Seventeen color ints shared by all charts: showLineChart uses the first two, getColors()
     * copies all 17, and getColors(int) copies a prefix. getColors() reads indexes 0 to 16
     * directly, so the list must keep at least 17 entries.
     */
    private List<Integer> colorsAl = Arrays.asList(-1739917, -1023342, -4560696, -6982195, -8812853,
            -10177034, -11549705, -11677471, -11684180, -8271996, -5319295, -30107, -2825897, -10929, -18611, -6190977,
            -7297874);

    /**
     * Every list starts empty, so getItemCount returns 0 until the matching setter runs. The type
     * cannot be changed later, and a null type would make the switches in onCreateViewHolder and
     * getItemCount throw NullPointerException.
     */
    public QWReportListAdapter(Context mContext, String type) {
        this.mContext = mContext;
        this.queType = type;
        mLocalizer = Localizer.getInstance(mContext);
        reportData = new ArrayList<>();
        cInfoAnswerList = new ArrayList<>();
        ratingAnswerList = new ArrayList<>();
        commonAnswerList = new ArrayList<>();
        mReportList = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener setOnItemClickListener) {
        this.setOnItemClickListener = setOnItemClickListener;
    }

    /**
     * Each setter copies the caller's entries into the adapter's own list and then redraws every
     * row, so later changes to the caller's list show only after the setter is called again. A
     * null argument makes addAll throw NullPointerException. Only the setter that matches queType
     * changes what is shown.
     */
    public void setReportList(ArrayList<String> reportList) {
        this.reportData.clear();
        this.reportData.addAll(reportList);
        notifyDataSetChanged();
    }

    public void setContactInfoList(ArrayList<ContactInfo> cInfoAnswerList) {
        this.cInfoAnswerList.clear();
        this.cInfoAnswerList.addAll(cInfoAnswerList);
        notifyDataSetChanged();
    }

    public void setRatingAnswerList(ArrayList<Integer> ratingAnswerList) {
        this.ratingAnswerList.clear();
        this.ratingAnswerList.addAll(ratingAnswerList);
        notifyDataSetChanged();
    }

    public void setCommonAnswerList(ArrayList<CommonAnswerModel> commonAnswerList) {
        this.commonAnswerList.clear();
        this.commonAnswerList.addAll(commonAnswerList);
        notifyDataSetChanged();
    }

    public void setMatrixAnswerList(ArrayList<MatrixReportAnswerModel> mReportList) {
        this.mReportList.clear();
        this.mReportList.addAll(mReportList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view;
        switch (queType) {
            case "Char":
            case "Checkbox":
            case "RadioButton":
            case "MultiSelectList":
            case "Scale":
            case "DrodownList":
            case "Boolean":
            case "NetPromoterScore":
            case "Emojis":
                view = LayoutInflater.from(mContext).inflate(R.layout.qw_report_list_item, parent, false);
                return new ViewHolder(view);
            case "Textbox":
            case "CommentTextbox":
            case "Date":
                view = LayoutInflater.from(mContext).inflate(R.layout.qw_report_list_item_for_text, parent, false);
                return new ViewHolderForText(view);
            case "Rating":
                view = LayoutInflater.from(mContext).inflate(R.layout.qw_report_list_item_for_rating, parent, false);
                return new ViewHolderForRating(view);
            case "Matrix":
                view = LayoutInflater.from(mContext).inflate(R.layout.qw_report_list_item_for_matrix, parent, false);
                return new ViewHolderForMatrix(view);
            case "ContactInformation":
                view = LayoutInflater.from(mContext).inflate(R.layout.qw_report_list_item_for_contact, parent, false);
                return new ViewHolderForContact(view);
            default:
                // An unknown type shows its rows as text answers read from reportData.
                view = LayoutInflater.from(mContext).inflate(R.layout.qw_report_list_item_for_text, parent, false);
                return new ViewHolderForText(view);
        }
    }

    /**
     * Picks the list by the holder's class, which onCreateViewHolder chose from queType. For each
     * type, getItemCount returns the size of that same list, which keeps position inside it. For
     * example, Rating creates a ViewHolderForRating, counts ratingAnswerList and binds
     * ratingAnswerList.get(position). Adding a type means updating onCreateViewHolder,
     * getItemCount and this dispatch together.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The final else treats any other holder as ViewHolderForContact, so a new holder class
        // needs its own branch before it.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindView(commonAnswerList.get(position));
        } else if (holder instanceof ViewHolderForText) {
            ((ViewHolderForText) holder).bindView(reportData.get(position));
        } else if (holder instanceof ViewHolderForRating) {
            ((ViewHolderForRating) holder).bindView(ratingAnswerList.get(position), position);
        } else if (holder instanceof ViewHolderForMatrix) {
            ((ViewHolderForMatrix) holder).bindView(mReportList.get(position));
        } else {
            ((ViewHolderForContact) holder).bindView(cInfoAnswerList.get(position));
        }
    }

    /**
     * Returns the size of the one list that onBindViewHolder reads for queType; lists filled for
     * other types are ignored.
     */
    @Override
    public int getItemCount() {
        switch (queType) {
            case "Char":
            case "Checkbox":
            case "RadioButton":
            case "MultiSelectList":
            case "Scale":
            case "DrodownList":
            case "Boolean":
            case "NetPromoterScore":
            case "Emojis":
                return commonAnswerList.size();
            case "Textbox":
            case "CommentTextbox":
            case "Date":
                return reportData.size();
            case "Rating":
                return ratingAnswerList.size();
            case "Matrix":
                return mReportList.size();
            case "ContactInformation":
                return cInfoAnswerList.size();
            default:
                // Unknown types are counted from reportData, and their rows are bound from it too.
                return reportData.size();
        }
    }

    // Every position gets its own view type, so holders are never shared between positions.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and either case is replaced by the localized
     * "n_a" text.
     */
    private String getValidString(String str) {
        return TextUtils.isEmpty(str) ? mLocalizer.getString("n_a") : str;
    }

    /**
     * Holder for the nine option-like types: a table of submitted data, percentage and count per
     * option, with one chart beneath it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSubmittedDataLabel)
        TextView tvSubmittedDataLabel;
        @BindView(R.id.tvPercentageLabel)
        TextView tvPercentageLabel;
        @BindView(R.id.tvCountLabel)
        TextView tvCountLabel;
        @BindView(R.id.horizontal_bar_chart)
        HorizontalBarChart barChart;
        @BindView(R.id.line_chart)
        LineChart lineChart;
        @BindView(R.id.table_item_container)
        LinearLayout tableItemContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * A holder can be bound again, so the container is emptied first; without removeAllViews
         * the rows from the earlier bind would stay above the new ones. One table row is then
         * added per QwOptionsTypeAnswerModel, in list order, before the chart is drawn.
         */
        public void bindView(CommonAnswerModel commonAnswerModel) {
            tvSubmittedDataLabel.setText(mLocalizer.getString("submitted_data"));
            tvPercentageLabel.setText(mLocalizer.getString("percentage"));
            tvCountLabel.setText(mLocalizer.getString("count"));
            tableItemContainer.removeAllViews();
            for (int i = 0; i < commonAnswerModel.getQwOptionsTypeAnswerModel().size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // Inflated with no parent, so the row root's layout_ attributes are ignored and
                // addView gives it the container's default layout parameters.
                View itemView = inflater.inflate(R.layout.tabel_item_view, null, false);
                TextView subDataTv = itemView.findViewById(R.id.submited_data_tv);
                TextView percentageTv = itemView.findViewById(R.id.percentage_tv);
                TextView countTv = itemView.findViewById(R.id.count_tv);
                QwOptionsTypeAnswerModel model = commonAnswerModel.getQwOptionsTypeAnswerModel().get(i);
                subDataTv.setText(model.getSubmittedData());
                percentageTv.setText(String.valueOf(model.getPercent()));
                countTv.setText(String.valueOf(model.getCount()));
                tableItemContainer.addView(itemView);
            }
            // Scale plots counts on a line chart; every other type in this holder plots
            // percentages on the bar chart.
            if (queType.equals("Scale")) {
                lineChart.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
                showLineChart(lineChart, commonAnswerModel);
            } else {
                lineChart.setVisibility(View.GONE);
                barChart.setVisibility(View.VISIBLE);
                showBarChart(barChart, commonAnswerModel);
            }
        }

        /**
         * Plots one point per option at x = option index and y = count, so x values 0, 1 and 2 are
         * the first three options. The x-axis formatter turns an index back into its label,
         * cutting labels longer than 15 characters to the first 15 plus "...". It returns ""
         * outside the list, for example at -1 or at the option count when the axis extends past
         * the data. Granularity 1 keeps x labels on whole indexes and the left axis on whole
         * counts, and the right axis shows no text.
         */
        private void showLineChart(LineChart chart, CommonAnswerModel commonAnswerModel) {
            List<ILineDataSet> lineDataSets = new ArrayList<>();
            List<Entry> values = new ArrayList<>();
            ArrayList<QwOptionsTypeAnswerModel> answerList = commonAnswerModel.getQwOptionsTypeAnswerModel();
            final List<String> labels = new ArrayList<>();
            for (int i = 0; i < answerList.size(); i++) {
                values.add(new Entry(i, answerList.get(i).getCount()));
                labels.add(answerList.get(i).getSubmittedData());
            }
            // The legend is switched off because the single data set has an empty name.
            chart.getLegend().setEnabled(false);
            LineDataSet lineDataSet = new LineDataSet(values, "");
            lineDataSet.setColor(colorsAl.get(0));
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet.setCircleColorHole(colorsAl.get(1));
            lineDataSets.add(lineDataSet);
            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    if (value < 0 || (value > labels.size() - 1)) {
                        return "";
                    } else {
                        if (labels.get((int) value).length() > 15) {
                            return labels.get((int) value).substring(0, 15) + "...";
                        } else {
                            return labels.get((int) value);
                        }
                    }
                }
            };
            Description description = chart.getDescription();
            description.setText("");
            XAxis xAxis = chart.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            chart.getAxisLeft().setGranularity(1f);
            chart.getAxisLeft().setGranularityEnabled(true);
            chart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return "";
                }
            });
            xAxis.setValueFormatter(formatter);
            xAxis.setLabelRotationAngle(0);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            chart.setNoDataText("");
            LineData data = new LineData(lineDataSets);
            chart.setData(data);
            chart.invalidate();
        }

        /**
         * Builds one bar per option at x = option index, with height = percent and the submitted
         * data as its label, then hands them to the drawing overload. If the option list is null
         * no bars are added, but one empty set is still passed, so the chart stays visible. Bar i
         * takes entry i of getColors(), which the chart library cycles, so an 18th option reuses
         * the first color.
         */
        private void showBarChart(BarChart chart, CommonAnswerModel commonAnswerModel) {
            ArrayList<BarEntry> barEntries = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            ArrayList<QwOptionsTypeAnswerModel> answerList = commonAnswerModel.getQwOptionsTypeAnswerModel();
            if (answerList != null) {
                for (int i = 0; i < answerList.size(); i++) {
                    barEntries.add(new BarEntry(i, answerList.get(i).getPercent()));
                    labels.add(answerList.get(i).getSubmittedData());
                }
            }

            BarDataSet barDataSet = new BarDataSet(barEntries, "");
            barDataSet.setColors(getColors());
            // A highlight alpha of 1 out of 255 makes a tapped bar's highlight nearly invisible.
            barDataSet.setHighLightAlpha(1);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);

            showBarChart(chart, labels, new ArrayList<String>(), dataSets);
        }

        /**
         * Draws the chart when datasets holds at least one set and hides it otherwise. Bars are
         * labelled along the bottom from xDateString with the same 15-character cut as the line
         * chart. The left axis is off, and the right axis shows each value followed by "%", so
         * 25.0 becomes "25.0%".
         */
        private void showBarChart(BarChart chart, final ArrayList<String> xDateString, ArrayList<String> yLabel, ArrayList<IBarDataSet> datasets) {
            if (datasets != null && !datasets.isEmpty()) {
                chart.setVisibility(View.VISIBLE);
                chart.getLegend().setEnabled(false);
                chart.getAxisLeft().setEnabled(false);
                XAxis xAxis = chart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setGranularity(1f);
                xAxis.setGranularityEnabled(true);
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        if (value < 0 || (value > xDateString.size() - 1)) {
                            return "";
                        } else {
                            if (xDateString.get((int) value).length() > 15) {
                                return xDateString.get((int) value).substring(0, 15) + "...";
                            } else {
                                return xDateString.get((int) value);
                            }
                        }
                    }
                });

                IAxisValueFormatter leftAxisFormatter = new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return value + "%";
                    }
                };
                chart.getAxisRight().setValueFormatter(leftAxisFormatter);

                BarData data = new BarData(datasets);
                chart.setDrawGridBackground(true);
                chart.setPinchZoom(true);
                chart.setDrawValueAboveBar(false);
                // notifyDataChanged updates the data's minimum and maximum before setData, and
                // notifyDataSetChanged after setData lets the chart recompute its axes from the
                // new data.
                data.notifyDataChanged();
                chart.setData(data);
                chart.getXAxis().setTextColor(Color.BLACK);
                chart.getDescription().setText("");
                chart.invalidate();
                chart.notifyDataSetChanged();
            } else {
                chart.setVisibility(View.GONE);
            }
        }

        /**
         * Copies colorsAl entries 0 to 16 into an array of fixed size 17, and throws
         * IndexOutOfBoundsException if colorsAl holds fewer than 17 entries.
         */
        private int[] getColors() {
            int[] colors = new int[17];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = colorsAl.get(i);

            }
            return colors;
        }

    }

    /**
     * Shows one string answer. It also serves question types that onCreateViewHolder does not
     * list.
     */
    public class ViewHolderForText extends RecyclerView.ViewHolder {

        @BindView(R.id.item_main_view)
        LinearLayout mainView;
        @BindView(R.id.tv_answer)
        TextView textView;

        public ViewHolderForText(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The string is shown as given; unlike the contact fields, a null or empty answer is not
         * replaced by "n_a".
         */
        public void bindView(String answerStr) {
            textView.setText(answerStr);
        }
    }

    /**
     * Shows one ContactInfo as ten values, each beside a localized label.
     */
    public class ViewHolderForContact extends RecyclerView.ViewHolder {

        @BindView(R.id.cnt_form_name_tv)
        TextView tvName;

        @BindView(R.id.cnt_form_email_tv)
        TextView tvEmail;

        @BindView(R.id.cnt_form_cmp_tv)
        TextView tvCompany;

        @BindView(R.id.cnt_form_address_one_tv)
        TextView tvAddressOne;

        @BindView(R.id.cnt_form_address_two_tv)
        TextView tvAddressTwo;

        @BindView(R.id.cnt_form_city_tv)
        TextView tvCity;

        @BindView(R.id.cnt_form_state_tv)
        TextView tvState;

        @BindView(R.id.cnt_form_postal_code_tv)
        TextView tvPostalCode;

        @BindView(R.id.cnt_form_country_tv)
        TextView tvCountry;

        @BindView(R.id.cnt_form_phone_number_tv)
        TextView tvPhoneNumber;

        @BindView(R.id.item_main_view)
        LinearLayout mainView;

        @BindView(R.id.tvNameLabel)
        TextView tvNameLabel;
        @BindView(R.id.tvEmailLabel)
        TextView tvEmailLabel;
        @BindView(R.id.tvCompanyLabel)
        TextView tvCompanyLabel;
        @BindView(R.id.tvPhoneLabel)
        TextView tvPhoneLabel;
        @BindView(R.id.tvAddress1Label)
        TextView tvAddress1Label;
        @BindView(R.id.tvAddress2Label)
        TextView tvAddress2Label;
        @BindView(R.id.tvCityLabel)
        TextView tvCityLabel;
        @BindView(R.id.tvStateLabel)
        TextView tvStateLabel;
        @BindView(R.id.tvZipLabel)
        TextView tvZipLabel;
        @BindView(R.id.tvCountryLabel)
        TextView tvCountryLabel;

        public ViewHolderForContact(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * A null entry returns before anything is set, so a reused holder keeps the text it showed
         * before. Labels are localized on every bind, and each value goes through getValidString,
         * so a missing or empty field shows "n_a".
         */
        public void bindView(ContactInfo contactInfo) {
            if (contactInfo == null) return;
            tvNameLabel.setText(mLocalizer.getString("name"));
            tvEmailLabel.setText(mLocalizer.getString("email"));
            tvCompanyLabel.setText(mLocalizer.getString("company"));
            tvPhoneLabel.setText(mLocalizer.getString("phone_number"));
            tvAddress1Label.setText(mLocalizer.getString("address_line_one"));
            tvAddress2Label.setText(mLocalizer.getString("address_line_two"));
            tvCityLabel.setText(mLocalizer.getString("city"));
            tvStateLabel.setText(mLocalizer.getString("state"));
            tvZipLabel.setText(mLocalizer.getString("zip_code"));
            tvCountryLabel.setText(mLocalizer.getString("country"));
            tvName.setText(getValidString(contactInfo.getContactName()));
            tvEmail.setText(getValidString(contactInfo.geteMail()));
            tvCompany.setText(getValidString(contactInfo.getCompany()));
            tvAddressOne.setText(getValidString(contactInfo.getAddress1()));
            tvAddressTwo.setText(getValidString(contactInfo.getAddress2()));
            tvCity.setText(getValidString(contactInfo.getCity()));
            tvState.setText(getValidString(contactInfo.getState()));
            tvPostalCode.setText(getValidString(contactInfo.getPostalCode()));
            tvCountry.setText(getValidString(contactInfo.getCountry()));
            tvPhoneNumber.setText(getValidString(contactInfo.getPhoneNo()));
        }
    }

    public class ViewHolderForRating extends RecyclerView.ViewHolder {

        @BindView(R.id.item_main_view)
        LinearLayout mainView;

        /**
         * Last row this holder added to mainView; null before the first bind.
         */
        private View ratingRow;

        public ViewHolderForRating(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Rows run from the most stars down. With n counts and position p, the row shows n - p - 1
         * filled stars and the count at index n - p - 1. For n = 5, position 0 shows 4 stars with
         * ratingAnswerList.get(4), and position 4 shows no filled star with
         * ratingAnswerList.get(0).
         */
        public void bindView(Integer countInt, int postition) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.rating_qw_report_item, null, false);
            LinearLayout ratingContainer = view.findViewById(R.id.rating_container);
            for (int i = 0; i < ratingAnswerList.size() - postition - 1; i++) {
                ImageView imageView = (ImageView) inflater.inflate(R.layout.image_view, null, false);
                imageView.setImageResource(R.drawable.ic_star);
                ratingContainer.addView(imageView);
            }
            // Only the last row adds an outlined star, so the zero-star row still shows one icon.
            if (postition == ratingAnswerList.size() - 1) {
                ImageView imageView = (ImageView) inflater.inflate(R.layout.image_view, null, false);
                imageView.setImageResource(R.drawable.ic_star_border);
                ratingContainer.addView(imageView);
            }
            TextView countTv = view.findViewById(R.id.rating_count_tv);
            countTv.setText(String.valueOf(ratingAnswerList.get(ratingAnswerList.size() - postition - 1)));
            // Replaces the row added on an earlier bind, so binding the same holder twice still
            // shows one row.
            if (ratingRow != null) mainView.removeView(ratingRow);
            ratingRow = view;
            mainView.addView(view);
        }
    }

    public class ViewHolderForMatrix extends RecyclerView.ViewHolder {

        @BindView(R.id.tableView)
        TableView tableView;
        @BindView(R.id.stackedBarChart)
        HorizontalBarChart stackedBarChart;

        MatrixTableViewAdapter adapter;

        public ViewHolderForMatrix(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        /**
         * A new MatrixTableViewAdapter is built on every bind and replaces the table's previous
         * one. Column headers, row headers and cells go to setAllItems in that order, and the same
         * model then drives the stacked bar chart.
         */
        public void bindView(MatrixReportAnswerModel answerModel) {
            adapter = new MatrixTableViewAdapter(mContext);
            tableView.setAdapter(adapter);
            tableView.setIgnoreSelectionColors(true);
            adapter.setAllItems(answerModel.getColumnHeaderList(),
                    answerModel.getRowHeaderList(),
                    answerModel.getCellList());

            setupStackedBarChartData(stackedBarChart, answerModel);
        }
    }

    /**
     * Builds one stacked bar per matrix row: bar i sits at x = i, is labelled with row header i,
     * and has one segment per cell of row i holding the number at the start of that cell's text.
     * Column headers become the stack labels, so the legend names each segment. getCellList() must
     * hold a row for every row header, otherwise get(i) throws.
     */
    private void setupStackedBarChartData(HorizontalBarChart stackedBarChart, MatrixReportAnswerModel answerModel) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        int rowCount = answerModel.getRowHeaderList().size();
        int columnCount = answerModel.getColumnHeaderList().size();
        for (int i = 0; i < rowCount; i++) {
            List<Cell> cells = answerModel.getCellList().get(i);
            float[] floats = new float[cells.size()];
            for (int j=0;j <cells.size();j++) {
                // cell text starts with the number, followed by a space
                String index = cells.get(j).getCellData();
                // Text such as "4 abc" gives 4.0f. With no space, indexOf returns -1 and
                // substring(0, -1) throws StringIndexOutOfBoundsException, and a prefix that is
                // not a number throws NumberFormatException; either one stops the whole bind.
                float value = Float.parseFloat(index.substring(0,index.indexOf(" ")));
                floats[j] = value;
            }
            barEntries.add(new BarEntry(i, floats));
            labels.add(answerModel.getRowHeaderList().get(i).getRowHeaderData());
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        // One color per column, capped at 17 by getColors(int).
        barDataSet.setColors(getColors(columnCount));
        barDataSet.setHighLightAlpha(1);
        String[] stackLabels = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            stackLabels[i] = answerModel.getColumnHeaderList().get(i).getColumnHeaderData();
        }
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        barDataSet.setStackLabels(stackLabels);
        dataSets.add(barDataSet);
        ArrayList<String> stackRowList = new ArrayList<>();
        showStackedBarChart(stackedBarChart,labels, stackRowList,dataSets);
    }

    /**
     * Same drawing steps as the single-series bar chart, with three differences. The legend stays
     * on with word wrap so every stack label can be listed, x labels are row headers shown in full
     * without cutting, and the right axis keeps its default number labels.
     * setupStackedBarChartData always passes one set, so the hidden branch is reached only through
     * other callers.
     */
    private void showStackedBarChart(BarChart chart, final ArrayList<String> xDateString, ArrayList<String> yLabel, ArrayList<IBarDataSet> datasets) {
        if (datasets != null && !datasets.isEmpty()) {
            chart.setVisibility(View.VISIBLE);
            chart.getAxisLeft().setEnabled(false);
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1.0F);
            xAxis.setGranularityEnabled(true);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    if (value < 0 || (value > xDateString.size() - 1)) {
                        return "";
                    } else {
                        return xDateString.get((int) value);
                    }
                }
            });

            BarData data = new BarData(datasets);
            chart.setDrawGridBackground(true);
            chart.setPinchZoom(true);
            chart.setDrawValueAboveBar(false);
            data.notifyDataChanged();
            chart.setData(data);
            chart.getLegend().setWordWrapEnabled(true);
            chart.getXAxis().setTextColor(Color.BLACK);
            chart.getDescription().setText("");
            chart.invalidate();
            chart.notifyDataSetChanged();
        } else {
            chart.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first columnCount entries of colorsAl, capped at its 17: 3 columns give 3
     * colors, 20 columns give 17, and 0 columns give an empty array.
     */
    private int[] getColors(int columnCount) {
        if (columnCount > colorsAl.size()) columnCount = colorsAl.size();
        int[] colors = new int[columnCount];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = colorsAl.get(i);

        }
        return colors;
    }

    /**
     * Callbacks an owner can register through setOnItemClickListener, each receiving a view and an
     * IndividualReportData.
     */
    interface OnItemClickListener {
        void onItemClick(View view, IndividualReportData reportData);

        void onLongPress(View view, IndividualReportData reportData);
    }
}
