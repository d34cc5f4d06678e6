/*
 * Feeds a RecyclerView that lays out a survey report as one header row followed by one row per
 * question. The header row shows firm, contact and address details; each question row shows its
 * number, title, optional score and a rendering of the answer chosen by question type.
 * setQuestionsList supplies both the question list and the header model and refreshes every row.
 * getItemViewType marks position 0 as the header, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder maps each later position to question index position − 1. Taps on attached
 * file names are passed out through OnItemClickListener.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomRadioGroup;
import com.torreza.tapcrm.customviews.MatrixView;
import com.torreza.tapcrm.model.ContactInfo;
import com.torreza.tapcrm.model.SurveyAttachmentModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.survey.reports.individual.IndividualReportData;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualAnswerModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualQuestionModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualReportHeaderModel;
import com.torreza.tapcrm.ui.survey.reports.model.MatrixReportAnswerModel;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.whinc.widget.ratingbar.RatingBar;

import java.util.ArrayList;

/**
 * Both holder classes are inner (non-static) classes, so they read this adapter's context,
 * localizer, header model and listener directly.
 */
public class IndividualQListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate every row and to resolve theme colors. The Matrix case also casts it to
     * Activity.
     */
    private Context mContext;
    private Localizer mLocalizer;
    /**
     * Owned by the adapter: setQuestionsList refills this list rather than keeping the caller's
     * list.
     */
    private ArrayList<IndividualQuestionModel> questionsList;
    /**
     * Starts as an empty model so the field is never null before data arrives.
     */
    private IndividualReportHeaderModel individualHeader;
    /**
     * May be null, in which case attachment taps do nothing.
     */
    private OnItemClickListener setOnItemClickListener;
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder: the header is
     * 0 and question rows are 1.
     */
    private int TYPE_NORMAL = 1;
    private int TYPE_HEADER = 0;

    private boolean showSimple;

    /**
     * Begins with an empty question list, so getItemCount is 0 and nothing is shown until
     * setQuestionsList is called.
     */
    public IndividualQListAdapter(Context mContext, boolean showSimple) {
        this.mContext = mContext;
        this.mLocalizer = Localizer.getInstance(mContext);
        this.questionsList = new ArrayList<>();
        this.individualHeader = new IndividualReportHeaderModel();
        this.showSimple = showSimple;
    }

    /**
     * Replaces any earlier listener. Passing null disables the attachment callbacks.
     */
    public void setOnItemClickListener(IndividualQListAdapter.OnItemClickListener listener) {
        this.setOnItemClickListener = listener;
    }

    /**
     * Copies the elements, so later edits to the caller's list change nothing shown until this is
     * called again; the element objects themselves are shared. A null list throws at addAll.
     * notifyDataSetChanged rebinds every row, the header included, so the new header model is also
     * picked up.
     */
    public void setQuestionsList(ArrayList<IndividualQuestionModel> questionsList, IndividualReportHeaderModel individualHeader) {
        this.questionsList.clear();
        this.questionsList.addAll(questionsList);
        this.individualHeader = individualHeader;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // Any view type other than TYPE_HEADER falls through to the question-row layout.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.individual_report_header_item_layout, viewGroup, false);
            return new ViewHolderHeader(view);
        }

            view = LayoutInflater.from(mContext).inflate(R.layout.layout_individual_que_answer_list_item, viewGroup, false);
            return new ViewHolder(view);

    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            // position 0 is the header, so questions start at position 1
            ViewHolder holder=(ViewHolder)viewHolder;
            // For example, with 3 questions, positions 1 to 3 bind list indices 0 to 2, and
            // bindView numbers them 1 to 3.
            holder.bindView(questionsList.get(position - 1), position - 1);
        } else if (viewHolder instanceof ViewHolderHeader) {
            ViewHolderHeader holder=(ViewHolderHeader)viewHolder;
            holder.bindView();
        }
    }

    @Override
    public int getItemCount() {
        // With no questions the count is 0, so the header row is hidden as well. With n questions
        // it is n + 1; for example, 3 questions give 4 rows.
        if (questionsList.size() > 0)
            return questionsList.size() + 1;
        else
            return questionsList.size();
    }

    /**
     * A question row whose answerLayout is rebuilt from scratch on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvQuestionsIndividual)
        TextView tvQuestions;
        @BindView(R.id.layoutHeader)
        LinearLayout layoutHeader;
        @BindView(R.id.tvScore)
        TextView tvScore;
        @BindView(R.id.answerLayout)
        LinearLayout answerLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Builds the answer views according to getQuestionsType. A type string matching none of
         * the cases leaves answerLayout empty. The Attachment, Matrix, Rating, Emojis,
         * NetPromoterScore and ContactInformation cases read answer entry 0, so they require
         * getAnswerList to have at least one entry.
         */
        public void bindView(IndividualQuestionModel model, int mPosition) {

            // Only the &quot; entity is unescaped; other HTML entities in the title are shown as
            // they are.
            String question = (mPosition + 1) + ". " +model.getQuestionTitle().replace("&quot;","\"");
            tvQuestions.setWidth(layoutHeader.getWidth());
            tvQuestions.setText(question);
            // Recycled holders still carry the previous question's answer views and score, so both
            // are cleared before the new answer is drawn.
            answerLayout.removeAllViews();

            tvScore.setText("");
            // Question type names are matched exactly and case-sensitively against these strings.
            switch (model.getQuestionsType()) {
                case "Checkbox":
                case "MultiSelectList":
                case "DrodownList":
                case "RadioButton":
                case "Date":
                case "Textbox":
                case "CommentTextbox":
                case "AdditionalText":
                case "Scale":
                case "Boolean": {
                    // Every string in every answer entry gets its own text row, in list order.
                    for (int k = 0; k < model.getAnswerList().size(); k++) {
                        ArrayList<String> list = model.getAnswerList().get(k).getCommonAnswerList();
                        for (int l = 0; l < list.size(); l++) {
                            // Inflated with a null parent, so the layout's root does not receive
                            // LayoutParams from answerLayout's attributes at inflation time.
                            View viewTextView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view_answer_individual, null, false);
                            TextView tvAnswers = viewTextView.findViewById(R.id.tvAnswer);
                            // The score is shown as obtained/base, for example 3/5, and only when
                            // scoring is enabled with the string "1".
                            if (model.getEnableScoring().equals("1")) {
                                String score = model.getObtainedQueScore() + "/" + model.getBaseQueScore();
                                tvScore.setText(score);
                            }

                            // An answer equal to n/a in any letter case is replaced by the
                            // localized n_a text. Any other Date answer is reformatted by
                            // DateTimeUtils.toDisplayOnlyDate.
                            if (model.getQuestionsType().equalsIgnoreCase("Date") && !list.get(l).equalsIgnoreCase("n/a")) {
                                tvAnswers.setText(DateTimeUtils.toDisplayOnlyDate(list.get(l)));
                            } else if (!list.get(l).equalsIgnoreCase("n/a"))
                                tvAnswers.setText(list.get(l));
                            else tvAnswers.setText(mLocalizer.getString("n_a"));

                            answerLayout.addView(viewTextView);
                        }
                    }
                    break;
                }
                // Lists only the files of answer entry 0. Each file name becomes a theme-colored
                // TextView, and an empty list shows the localized n_aF text instead.
                case "Attachment": {
                    View viewAttachment = LayoutInflater.from(mContext).inflate(R.layout.layout_attachment_answer_individual, null, false);
                    LinearLayout tvAttachments = viewAttachment.findViewById(R.id.tvAnswer);
                    if (model.getAnswerList().get(0).getListOfFile().size() > 0) {
                        for (int i = 0; i < model.getAnswerList().get(0).getListOfFile().size(); i++) {
                            SurveyAttachmentModel questionModel = model.getAnswerList().get(0).getListOfFile().get(i);
                            TextView tv = new TextView(mContext);
                            tv.setTextColor(ContextCompat.getColor(mContext, ThemeFunctions.getCurrentThemeColor()));
                            tv.setText(questionModel.getFileName());
                            // The lambda needs an effectively final copy of the loop index. A tap
                            // passes the whole question model plus this file's index to the
                            // listener. The listener is checked for null when the tap happens, not
                            // at bind time.
                            int finalI = i;
                            tv.setOnClickListener(v -> {
                                if (setOnItemClickListener != null)
                                    setOnItemClickListener.onItemClick(v, model, finalI);
                            });
                            tvAttachments.addView(tv);
                        }
                    } else {
                        TextView tv = new TextView(mContext);
                        tv.setText(mLocalizer.getString("n_aF"));
                        tvAttachments.addView(tv);
                    }

                    // The attachment container is added once per bind, whether it holds file names
                    // or the n_aF text.
                    answerLayout.addView(viewAttachment);
                    break;
                }

                // Builds a non-clickable matrix from answer entry 0's column labels, row labels
                // and selections, using the question's matrix advance type.
                case "Matrix":
                    MatrixReportAnswerModel model1 = model.getAnswerList().get(0).getMatrixAnswerModel();
                    MatrixView mv = (MatrixView) LayoutInflater.from(mContext).inflate(R.layout.matrix_view, null, true);
                    // Requires mContext to be an Activity; otherwise this cast throws
                    // ClassCastException.
                    mv.setmActivity((Activity) mContext);
                    mv.setIsClickable(false);
                    mv.setColumnLabelAl(model1.getCollList());
                    mv.setRowLabelsAl(model1.getRowList());
                    mv.setMatrixType(model.getMatrixAdvanceType());
                    mv.setMatrixSelectionAl(model1.getSelectionAL());

                    // Devices at API level 23 (M) or higher go through setNewMatrix, and older
                    // ones through setMatrix.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mv.setNewMatrix();
                    } else
                        mv.setMatrix();
                    answerLayout.addView(mv);

                    break;
                case "Rating": {
                    // A rating string of "0" counts as no answer and is shown as the localized n_a
                    // text. Otherwise the max size and the rating must both be integer strings, or
                    // parseInt throws NumberFormatException. For example, a max of "5" and a
                    // rating of "3" give a bar with max count 5 and count 3.
                    if (!model.getAnswerList().get(0).getRating().equalsIgnoreCase("0")) {
                        View viewRating = LayoutInflater.from(mContext).inflate(R.layout.layout_rating_bar_item_individual, null, false);
                        RatingBar rbRatings = viewRating.findViewById(R.id.ratingBar);
                        rbRatings.setMaxCount(Integer.parseInt(model.getAnswerList().get(0).getMaxSize()));
                        rbRatings.setCount(Integer.parseInt(model.getAnswerList().get(0).getRating()));
                        answerLayout.addView(viewRating);
                    } else {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view_answer_individual, null, false);
                        TextView tvAnswers = view.findViewById(R.id.tvAnswer);
                        tvAnswers.setText(mLocalizer.getString("n_a"));
                        answerLayout.addView(view);
                    }
                    break;
                }
                case "Emojis": {
                    // Only the first string of answer entry 0 decides between the emoji and the
                    // n_a text. The emoji image comes from getEmojiDrawable with its colored
                    // variant.
                    if (!model.getAnswerList().get(0).getCommonAnswerList().get(0).equalsIgnoreCase("n/a")) {
                        LinearLayout emojiLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.emoji_button, null, false);
                        RadioButton rbValue = emojiLayout.findViewById(R.id.rbValue);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.START;
                        // A 16 dp start margin, converted to pixels for the current screen
                        // density.
                        params.setMarginStart((int) Utils.convertDpToPixel(16.0f, mContext));
                        for (int k = 0; k < model.getAnswerList().size(); k++) {
                            ArrayList<String> list = model.getAnswerList().get(k).getCommonAnswerList();
                            for (int l = 0; l < list.size(); l++) {
                                rbValue.setButtonDrawable(getEmojiDrawable(list.get(l), true));
                                rbValue.setText(Html.fromHtml(list.get(l)));
                                rbValue.setGravity(Gravity.START);
                                rbValue.setGravity(Gravity.CENTER_VERTICAL);

                            }
                        }
                        emojiLayout.setLayoutParams(params);
                        answerLayout.addView(emojiLayout);
                    } else {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view_answer_individual, null, false);
                        TextView tvAnswers = view.findViewById(R.id.tvAnswer);
                        tvAnswers.setText(mLocalizer.getString("n_a"));
                        answerLayout.addView(view);
                    }
                    break;
                }
                case "NetPromoterScore": {
                    // The first string of answer entry 0 holds the chosen score. Any value other
                    // than N/A (in any letter case) must parse as an integer, or parseInt throws
                    // NumberFormatException.
                    if (!model.getAnswerList().get(0).getCommonAnswerList().get(0).equalsIgnoreCase("N/A")) {
                        int selectedIndex = Integer.parseInt(model.getAnswerList().get(0).getCommonAnswerList().get(0));

                        final View npsViewLayout = LayoutInflater.from(mContext).inflate(R.layout.nps_item_view, null, true);
                        final CustomRadioGroup customRadioGroup = npsViewLayout.findViewById(R.id.radio_view_rd_group);
                        customRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
                        // Draws the fixed 0 to 10 scale: eleven buttons, each colored by
                        // getBackgroundColor and given its own number as both ID and label.
                        for (int i = 0; i < 11; i++) {
                            CustomRadioGroup.LayoutParams params = new CustomRadioGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Equal weight on all eleven buttons splits the row's width evenly
                            // among them.
                            params.weight = 5.0f;
                            params.setMargins(5, 5, 5, 5);

                            LinearLayout npsButtonLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.nps_button, null, false);
                            RadioButton npsButton = npsButtonLayout.findViewById(R.id.rbValue);
                            npsButtonLayout.setId(i);
                            npsButton.setId(i);
                            npsButton.setBackgroundColor(getBackgroundColor(i));
                            npsButtonLayout.setPadding(8, 8, 8, 8);
                            npsButton.setPadding(8, 8, 8, 8);
                            npsButton.setText(Html.fromHtml("" + i));
                            npsButtonLayout.setLayoutParams(params);
                            npsButton.setSaveEnabled(true);
                            // Only the button whose number equals the stored score gets the
                            // gradient background. A score outside 0 to 10 highlights no button.
                            if (i == selectedIndex) {
                                npsButtonLayout.setBackground(mContext.getDrawable(R.drawable.prv_btn_gradient));
                            }
                            customRadioGroup.addView(npsButtonLayout);
                        }

                        answerLayout.addView(npsViewLayout);
                    } else {
                        final View viewTextView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view_answer_individual, null, false);
                        final TextView tvAnswers = viewTextView.findViewById(R.id.tvAnswer);
                        tvAnswers.setText(mLocalizer.getString("n_a"));
                        answerLayout.addView(viewTextView);
                    }
                    break;
                }
                case "ContactInformation": {
                    // Inflated against answerLayout with attachToRoot false, so the row gets
                    // LayoutParams suited to that parent. It is then added explicitly at the end
                    // of this case.
                    View viewItem = LayoutInflater.from(mContext).inflate(R.layout.qw_report_list_item_for_contact, answerLayout, false);
                    TextView tvNameLabel = viewItem.findViewById(R.id.tvNameLabel);
                    TextView tvEmailLabel = viewItem.findViewById(R.id.tvEmailLabel);
                    TextView tvCompanyLabel = viewItem.findViewById(R.id.tvCompanyLabel);
                    TextView tvPhoneLabel = viewItem.findViewById(R.id.tvPhoneLabel);
                    TextView tvAddress1Label = viewItem.findViewById(R.id.tvAddress1Label);
                    TextView tvAddress2Label = viewItem.findViewById(R.id.tvAddress2Label);
                    TextView tvCityLabel = viewItem.findViewById(R.id.tvCityLabel);
                    TextView tvStateLabel = viewItem.findViewById(R.id.tvStateLabel);
                    TextView tvZipLabel = viewItem.findViewById(R.id.tvZipLabel);
                    TextView tvCountryLabel = viewItem.findViewById(R.id.tvCountryLabel);

                    // Field labels are localized again on every bind.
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

                    TextView mTvCntFormName = viewItem.findViewById(R.id.cnt_form_name_tv);
                    TextView mTvCntFormEmailId = viewItem.findViewById(R.id.cnt_form_email_tv);
                    TextView mTvCntFormCompany = viewItem.findViewById(R.id.cnt_form_cmp_tv);
                    TextView mTvCntFormAddressL1 = viewItem.findViewById(R.id.cnt_form_address_one_tv);
                    TextView mTvCntFormAddressL2 = viewItem.findViewById(R.id.cnt_form_address_two_tv);
                    TextView mTvCntFormCity = viewItem.findViewById(R.id.cnt_form_city_tv);
                    TextView mTvCntFormState = viewItem.findViewById(R.id.cnt_form_state_tv);
                    TextView mTvCntPostalCode = viewItem.findViewById(R.id.cnt_form_postal_code_tv);
                    TextView mTvCntCountry = viewItem.findViewById(R.id.cnt_form_country_tv);
                    TextView mTvCntPhoneNo = viewItem.findViewById(R.id.cnt_form_phone_number_tv);

                    // Contact details come from answer entry 0. Each value passes through
                    // getValidString, so null or empty fields show n_a.
                    ContactInfo info = model.getAnswerList().get(0).getContactInfo();

                    mTvCntFormName.setText(getValidString(info.getContactName()));
                    mTvCntFormEmailId.setText(getValidString(info.geteMail()));
                    mTvCntFormCompany.setText(getValidString(info.getCompany()));
                    mTvCntFormAddressL1.setText(getValidString(info.getAddress1()));
                    mTvCntFormAddressL2.setText(getValidString(info.getAddress2()));
                    mTvCntFormCity.setText(getValidString(info.getCity()));
                    mTvCntFormState.setText(getValidString(info.getState()));
                    mTvCntPostalCode.setText(getValidString(info.getPostalCode()));
                    mTvCntCountry.setText(getValidString(info.getCountry()));
                    mTvCntPhoneNo.setText(getValidString(info.getPhoneNo()));

                    answerLayout.addView(viewItem);
                    break;
                }

            }

        }

    }

    /**
     * The header row: fixed labels plus the details held in individualHeader.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.tvFirmLabel)
        TextView tvFirmLabel;
        @BindView(R.id.tvContactPersonFLabel)
        TextView tvContactPersonFLabel;
        @BindView(R.id.tvContactPersonLLabel)
        TextView tvContactPersonLLabel;
        @BindView(R.id.tvContactNoLabel)
        TextView tvContactNoLabel;
        @BindView(R.id.tvAddressLabel)
        TextView tvAddressLabel;
        @BindView(R.id.tvOverallAddressLabel)
        TextView tvOverallAddressLabel;
        @BindView(R.id.tvFirm)
        TextView tvFirm;
        @BindView(R.id.tvContactPersonF)
        TextView tvContactPersonF;
        @BindView(R.id.tvContactPersonL)
        TextView tvContactPersonL;
        @BindView(R.id.tvContactNo)
        TextView tvContactNo;
        @BindView(R.id.tvAddress)
        TextView tvAddress;
        @BindView(R.id.tvOverallAddress)
        TextView tvOverallAddress;
        @BindView(R.id.tvReportLabel)
        TextView tvReportLabel;


        public ViewHolderHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Every label except the report title gets a trailing " :". Each header value equal to the
         * empty string is replaced by the localized n_a text. The getters must not return null,
         * because equals is called on their result.
         */
        @SuppressLint("SetTextI18n")
        public void bindView() {
            tvFirmLabel.setText(mLocalizer.getString("lbl_firm_name") + " :");
            tvContactPersonFLabel.setText(mLocalizer.getString("lbl_first_name") + " :");
            tvContactPersonLLabel.setText(mLocalizer.getString("lbl_last_name") + " :");
            tvContactNoLabel.setText(mLocalizer.getString("lbl_contact_no") + " :");
            tvAddressLabel.setText(mLocalizer.getString("lbl_address") + " :");
            tvOverallAddressLabel.setText(mLocalizer.getString("lbl_overall_address") + " :");
            tvReportLabel.setText(mLocalizer.getString("lbl_report_details"));

            tvFirm.setText(individualHeader.getFirmName().equals("") ? mLocalizer.getString("n_a") : individualHeader.getFirmName());
            tvContactPersonF.setText(individualHeader.getContactNameF().equals("") ? mLocalizer.getString("n_a") : individualHeader.getContactNameF());
            tvContactPersonL.setText(individualHeader.getContactNameL().equals("") ? mLocalizer.getString("n_a") : individualHeader.getContactNameL());
            tvContactNo.setText(individualHeader.getContactNumber().equals("") ? mLocalizer.getString("n_a") : individualHeader.getContactNumber());
            tvAddress.setText(individualHeader.getAddress().equals("") ? mLocalizer.getString("n_a") : individualHeader.getAddress());
            tvOverallAddress.setText(individualHeader.getOverviewAdd().equals("") ? mLocalizer.getString("n_a") : individualHeader.getOverviewAdd());
        }
    }

    /**
     * Maps an NPS score to its button color: 0 to 6 red, 7 and 8 light yellow, 9 and 10 light
     * green. For example, 8 gives yellow and 9 gives green.
     */
    private int getBackgroundColor(int position) {
        if (position < 7) {
            return mContext.getResources().getColor(R.color.red);
        } else if (position == 7 || position == 8) {
            return mContext.getResources().getColor(R.color.light_yellow);
        } else {
            return mContext.getResources().getColor(R.color.light_green_color);
        }
    }

    /**
     * Null and empty strings both count as missing, because TextUtils.isEmpty treats them the
     * same.
     */
    private String getValidString(String string) {
        if (TextUtils.isEmpty(string)) {
            return mLocalizer.getString("n_a");
        }
        return string;
    }

    /**
     * Lowercases the answer text with the default locale and matches it against five labels. It
     * returns the colored drawable when isClicked is true and the grey one otherwise. Any other
     * text yields grey_emoji_1, whatever isClicked is.
     */
    private int getEmojiDrawable(String emojiTitle, boolean isClicked) {
        switch (emojiTitle.toLowerCase()) {
            case "extremely unsatisfied":
                return isClicked ? R.drawable.emoji_1 : R.drawable.grey_emoji_1;
            case "unsatisfied":
                return isClicked ? R.drawable.emoji_2 : R.drawable.grey_emoji_2;
            case "neutral":
                return isClicked ? R.drawable.emoji_3 : R.drawable.grey_emoji_3;
            case "satisfied":
                return isClicked ? R.drawable.emoji_4 : R.drawable.grey_emoji_4;
            case "extremely satisfied":
                return isClicked ? R.drawable.emoji_5 : R.drawable.grey_emoji_5;
            default:
                return R.drawable.grey_emoji_1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Since getItemCount is 0 for an empty list, the header
        // never appears on its own.
        if (position == 0) {
            return TYPE_HEADER;
        }  else
            return TYPE_NORMAL;

    }

    /**
     * Callback for report rows. onItemClick receives the tapped view, the attachment question's
     * model and the file's index within answer entry 0's file list.
     */
    interface OnItemClickListener {
        void onItemClick(View v, IndividualQuestionModel model, int position);

        void onLongPress(View v, IndividualReportData data);
    }

}
