package com.torreza.tapcrm.ui.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.listener.OnDialogDismissListener;
import com.torreza.tapcrm.model.CreatePageQuestionsModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.utility.DialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Shows a page's questions as a list where section headers and questions share one list; a section
 * always sits directly before the question it heads.
 */
public class CreatePageQuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CreatePageQuestionsModel> mArrayList;
    private Context mContext;
    private OnItemClicked onItemClicked;
    private Localizer mLocalizer;

    public CreatePageQuestionsAdapter(ArrayList<CreatePageQuestionsModel> arrayList, Context mContext) {
        this.mArrayList = arrayList;
        this.mContext = mContext;
        mLocalizer = Localizer.getInstance(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // View types come from getItemViewType; every type not listed here, including 0 for
        // sections, falls through to the section layout.
        if (viewType == 1 || viewType == 2 || viewType == 3 || viewType == 4 || viewType == 6) {
            view = LayoutInflater.from(mContext).inflate(R.layout.create_question_type_options_questions_item_layout, viewGroup, false);
            return new OptionsViewHolder(view);
        } else if (viewType == 5) {
            view = LayoutInflater.from(mContext).inflate(R.layout.create_question_type_matrix_item_layout, viewGroup, false);
            return new MatrixHolder(view);
        } else if (viewType == 7 || viewType == 8 || viewType == 13 || viewType == 14 || viewType == 15) {
            view = LayoutInflater.from(mContext).inflate(R.layout.create_question_type_text_item_layout, viewGroup, false);
            return new TextTypeHolder(view);
        } else if (viewType == 9) {
            view = LayoutInflater.from(mContext).inflate(R.layout.create_question_type_scale_item_layout, viewGroup, false);
            return new ScaleHolder(view);
        } else if (viewType == 10) {
            view = LayoutInflater.from(mContext).inflate(R.layout.create_question_type_rating_item_layout, viewGroup, false);
            return new RatingHolder(view);
        } else if (viewType == 11) {
            view = LayoutInflater.from(mContext).inflate(R.layout.create_question_type_image_item_layout, viewGroup, false);
            return new ImageHolder(view);
        } else if (viewType == 12) {
            view = LayoutInflater.from(mContext).inflate(R.layout.create_question_type_video_item_layout, viewGroup, false);
            return new VideoHolder(view);
        } else if (viewType == 16) {
            view = LayoutInflater.from(mContext).inflate(R.layout.create_question_type_richtext_item_layout, viewGroup, false);
            return new RichTextHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.create_question_type_section_item_layout, viewGroup, false);
            return new SectionViewHolder(view);
        }
    }

    /**
     * The holder's class decides which bindView runs, so a new holder class must get its own
     * branch here or it will hit the SectionViewHolder cast.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CreatePageQuestionsModel questionsModel = mArrayList.get(i);
        if (viewHolder instanceof OptionsViewHolder) {
            OptionsViewHolder optionsViewHolder = (OptionsViewHolder) viewHolder;
            optionsViewHolder.bindView(i, questionsModel);
        } else if (viewHolder instanceof MatrixHolder) {
            MatrixHolder matrixHolder = (MatrixHolder) viewHolder;
            matrixHolder.bindView(i, questionsModel);
        } else if (viewHolder instanceof TextTypeHolder) {
            TextTypeHolder textTypeHolder = (TextTypeHolder) viewHolder;
            textTypeHolder.bindView(i, questionsModel);
        } else if (viewHolder instanceof ScaleHolder) {
            ScaleHolder scaleHolder = (ScaleHolder) viewHolder;
            scaleHolder.bindView(i, questionsModel);
        } else if (viewHolder instanceof RatingHolder) {
            RatingHolder ratingHolder = (RatingHolder) viewHolder;
            ratingHolder.bindView(i, questionsModel);
        } else if (viewHolder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) viewHolder;
            imageHolder.bindView(i, questionsModel);
        } else if (viewHolder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) viewHolder;
            videoHolder.bindView(i, questionsModel);
        }else if (viewHolder instanceof RichTextHolder){
            RichTextHolder richTextHolder = (RichTextHolder)viewHolder;
            richTextHolder.bindView(i, questionsModel);
        }else {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolder;
            sectionViewHolder.bindView(i, questionsModel);
        }
    }

    /**
     * Question numbers are recomputed on every count query, so inserts and removals renumber
     * questions without a separate pass.
     */
    @Override
    public int getItemCount() {
        refreshQuestionPosition();
        return mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        CreatePageQuestionsModel questionsModel = mArrayList.get(position);
        String qType = questionsModel.getQuestionType();
        // A null question type would throw here, because switch on a null String throws
        // NullPointerException.
        switch (qType) {
            // The case label is spelled "DrodownList" and must match the model's string exactly,
            // or the item renders as a section.
            case "DrodownList":
                return 1;

            case "RadioButton":
                return 2;

            case "Checkbox":
                return 3;

            case "MultiSelectList":
                return 4;

            case "Matrix":
                return 5;

            case "Boolean":
                return 6;

            case "Textbox":
                return 7;

            case "CommentTextbox":
                return 8;

            case "Scale":
                return 9;

            case "Rating":
                return 10;

            case "Image":
                return 11;

            case "Video":
                return 12;

            case "Date":
                return 13;

            case "ContactInformation":
                return 14;

            case "Attachment":
                return 15;

            case "RichTextEditor":
                return 16;

            default:
                return 0;
        }
    }

    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    public interface OnItemClicked {
        void onClick(int position, CreatePageQuestionsModel questionsModel);
    }

    /**
     * Does nothing until a listener is set through setOnItemClicked.
     */
    private void openEdit(int i, CreatePageQuestionsModel questionsModel) {
        if (onItemClicked != null) {
            onItemClicked.onClick(i, questionsModel);
        }
    }

    private void setSectionVisible(ImageView ivSection) {
        ivSection.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a rich text question as read-only HTML inside a RichEditor; taps go to the edit
     * callback instead of the editor.
     */
    public class RichTextHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvQuestion)
        TextView tvQuestion;
        @BindView(R.id.richtextContainer)
        LinearLayout richtextContainer;
        @BindView(R.id.ivSection)
        ImageView ivSection;
        @BindView(R.id.ivRemoveQuestion)
        ImageView ivRemoveQuestion;
        @BindView(R.id.dummy_view)
        LinearLayout dummyView;
        @BindView(R.id.richTextBoxLayout)
        View view;
        @BindView(R.id.tvQuestionType)
        TextView tvQuestionType;
        @BindView(R.id.tvTypeLabel)
        TextView tvTypeLabel;

        RichTextHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
        public void bindView(int pos, CreatePageQuestionsModel questionsModel) {
            tvTypeLabel.setText(mLocalizer.getString("type"));
            String questionPosition = questionsModel.getQuestionPosition() + ".";
            tvQuestion.setText(questionPosition);
            String questionTypeName = Utils.getNameFromQuestionType(mContext, questionsModel.getQuestionType());
            tvQuestionType.setText(questionTypeName);
            // The options area of the shared layout is always hidden for this type.
            view.findViewById(R.id.optionsLayout).setVisibility(View.GONE);
            richtextContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEdit(pos, questionsModel);
                }
            });
            RichEditor mEditor = view.findViewById(R.id.editor);
            // The title is parsed with Html.fromHtml and the result turned back into a String, so
            // markup in the title shows as its plain-text content.
            mEditor.setHtml("" + Html.fromHtml(questionsModel.getQuestionTitle()));
            int padding = (int) Utils.convertDpToPixel(4f,mContext);
            ((RichEditor) view.findViewById(R.id.editor)).setPadding(padding,padding,padding,padding);
            ivSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSection(pos);
                }
            });
            setSectionVisible(ivSection);
            ivRemoveQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemoveAlert(pos);
                }
            });

            // dummy_view covers the item and consumes every touch by returning true, so the
            // embedded editor never gets focus. ACTION_UP is forwarded as a click on the container
            // to open the edit screen.
            dummyView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            richtextContainer.setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            richtextContainer.setPressed(false);
                            richtextContainer.performClick();
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            richtextContainer.setPressed(false);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Shows a video question by embedding its title URL in an iframe inside a WebView.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvQuestion)
        TextView tvQuestion;
        @BindView(R.id.videoContainer)
        LinearLayout videoContainer;
        @BindView(R.id.ivSection)
        ImageView ivSection;
        @BindView(R.id.ivRemoveQuestion)
        ImageView ivRemoveQuestion;
        @BindView(R.id.video_view)
        WebView videoView;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        @BindView(R.id.no_internet_tv)
        TextView tvNoInternet;
        @BindView(R.id.ivNoVideoFound)
        ImageView ivNoVideoFound;
        @BindView(R.id.dummy_view)
        LinearLayout dummyView;
        @BindView(R.id.tvQuestionType)
        TextView tvQuestionType;
        @BindView(R.id.tvTypeLabel)
        TextView tvTypeLabel;

        public VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
        public void bindView(int pos, CreatePageQuestionsModel questionsModel) {
            tvTypeLabel.setText(mLocalizer.getString("type"));
            String questionPosition = questionsModel.getQuestionPosition() + ".";
            tvQuestion.setText(questionPosition);
            String questionTypeName = Utils.getNameFromQuestionType(mContext, questionsModel.getQuestionType());
            tvQuestionType.setText(questionTypeName);
            videoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEdit(pos, questionsModel);
                }
            });
            ivSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSection(pos);
                }
            });
            setSectionVisible(ivSection);
            ivRemoveQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemoveAlert(pos);
                }
            });

            dummyView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            videoContainer.setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            videoContainer.setPressed(false);
                            videoContainer.performClick();
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            videoContainer.setPressed(false);
                            break;
                    }
                    return true;
                }
            });

            // Connectivity is checked only at bind time; a later change shows nothing until the
            // item is bound again.
            if (Utils.isInternetAvailable(mContext)) {
                tvNoInternet.setVisibility(View.GONE);

                // The whole title must match as a web URL. A partial match or surrounding text
                // shows the "no video" image instead.
                if (Patterns.WEB_URL.matcher(questionsModel.getQuestionTitle()).matches()) {
                    ivNoVideoFound.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    // The title is trimmed here but not before the URL match, so a title with
                    // spaces around it never reaches this line.
                    String data = "<html><iframe " + "width=\"100%\" height=\"100%\" " + " src=\"" + questionsModel.getQuestionTitle().trim() + "\" " + "frameborder=\"0\" allowfullscreen></iframe></body></html>";

                    // Navigations stay inside this WebView instead of opening an external browser.
                    videoView.setWebViewClient(new WebViewClient() {
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return false;
                        }
                    });

                    videoView.setWebChromeClient(new WebChromeClient() {
                        public void onProgressChanged(WebView view, int progress) {
                            progressBar.setProgress(progress);
                            // The progress bar is hidden only when progress reaches 100.
                            if (progress == 100) {
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    videoView.getSettings().setJavaScriptEnabled(true);
                    videoView.loadData(data, "text/html", "utf-8");
                } else {
                    ivNoVideoFound.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                }
            } else {
                tvNoInternet.setText(mLocalizer.getString("msg_no_internet_connection"));
                tvNoInternet.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows an image question; the image is loaded from the model's URL with Glide.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvQuestion)
        TextView tvQuestion;
        @BindView(R.id.imageContainer)
        LinearLayout imageContainer;
        @BindView(R.id.ivSection)
        ImageView ivSection;
        @BindView(R.id.ivRemoveQuestion)
        ImageView ivRemoveQuestion;
        @BindView(R.id.dummy_view)
        LinearLayout dummyView;
        @BindView(R.id.ivQuestionImage)
        ImageView ivQuestionImage;
        @BindView(R.id.tvQuestionType)
        TextView tvQuestionType;
        @BindView(R.id.tvTypeLabel)
        TextView tvTypeLabel;

        public ImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("ClickableViewAccessibility")
        public void bindView(int pos, CreatePageQuestionsModel questionsModel) {
            tvTypeLabel.setText(mLocalizer.getString("type"));
            // An empty URL is replaced with a non-empty string so that Glide's error drawable
            // shows, and it is the same no_image drawable as the placeholder.
            Glide.with(ivQuestionImage)
                    .load(TextUtils.isEmpty(questionsModel.getUrl()) ? "dummy" : questionsModel.getUrl())
                    .apply(RequestOptions.placeholderOf(R.drawable.no_image))
                    .apply(RequestOptions.errorOf(R.drawable.no_image))
                    .into(ivQuestionImage);
            String questionPosition = questionsModel.getQuestionPosition() + ".";
            tvQuestion.setText(questionPosition);
            String questionTypeName = Utils.getNameFromQuestionType(mContext, questionsModel.getQuestionType());
            tvQuestionType.setText(questionTypeName);
            imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEdit(pos, questionsModel);
                }
            });
            ivSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSection(pos);
                }
            });
            setSectionVisible(ivSection);
            ivRemoveQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemoveAlert(pos);
                }
            });

            dummyView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imageContainer.setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            imageContainer.setPressed(false);
                            imageContainer.performClick();
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            imageContainer.setPressed(false);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * A rating question shows only its number, title and action icons; no type label is set.
     */
    public class RatingHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvQuestion)
        TextView tvQuestion;
        @BindView(R.id.ratingContainer)
        LinearLayout ratingContainer;
        @BindView(R.id.ivSection)
        ImageView ivSection;
        @BindView(R.id.ivRemoveQuestion)
        ImageView ivRemoveQuestion;
        @BindView(R.id.dummy_view)
        LinearLayout dummyView;

        public RatingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("ClickableViewAccessibility")
        public void bindView(int pos, CreatePageQuestionsModel questionsModel) {
            // The number and title are joined with only a dot, for example 3 and "Rate us" become
            // "3.Rate us".
            String questionPosition = questionsModel.getQuestionPosition() + "." + questionsModel.getQuestionTitle();
            tvQuestion.setText(questionPosition);
            ratingContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEdit(pos, questionsModel);
                }
            });
            ivSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSection(pos);
                }
            });
            setSectionVisible(ivSection);
            ivRemoveQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemoveAlert(pos);
                }
            });

            dummyView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ratingContainer.setPressed(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            ratingContainer.setPressed(false);
                            ratingContainer.performClick();
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            ratingContainer.setPressed(false);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Shows a scale question with its start and end values.
     */
    public class ScaleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvQuestion)
        TextView tvQuestion;
        @BindView(R.id.scaleContainer)
        LinearLayout scaleContainer;
        @BindView(R.id.ivSection)
        ImageView ivSection;
        @BindView(R.id.ivRemoveQuestion)
        ImageView ivRemoveQuestion;

        @BindView(R.id.tvStartLabel)
        TextView tvStartLabel;
        @BindView(R.id.tvStartValue)
        TextView tvStartValue;
        @BindView(R.id.tvEndLabel)
        TextView tvEndLabel;
        @BindView(R.id.tvEndValue)
        TextView tvEndValue;
        @BindView(R.id.tvQuestionType)
        TextView tvQuestionType;
        @BindView(R.id.tvTypeLabel)
        TextView tvTypeLabel;

        public ScaleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("ClickableViewAccessibility")
        public void bindView(int pos, CreatePageQuestionsModel questionsModel) {
            tvTypeLabel.setText(mLocalizer.getString("type"));
            tvStartLabel.setText(mLocalizer.getString("start"));
            tvEndLabel.setText(mLocalizer.getString("end"));
            String questionPosition = questionsModel.getQuestionPosition() + "." + questionsModel.getQuestionTitle();
            tvQuestion.setText(questionPosition);


            String questionTypeName = Utils.getNameFromQuestionType(mContext, questionsModel.getQuestionType());
            tvQuestionType.setText(questionTypeName);

            scaleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEdit(pos, questionsModel);
                }
            });
            ivSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSection(pos);
                }
            });
            setSectionVisible(ivSection);
            ivRemoveQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemoveAlert(pos);
                }
            });

            // The min and max values are passed to setText as they are. If they are ints rather
            // than Strings, the int overload treats them as resource ids.
            tvStartValue.setText(questionsModel.getMinValue());
            tvEndValue.setText(questionsModel.getMaxValue());
        }
    }

    /**
     * Shared holder for Textbox, CommentTextbox, Date, ContactInformation and Attachment, which
     * show only a title and a type.
     */
    public class TextTypeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvQuestion)
        TextView tvQuestion;
        @BindView(R.id.textBoxContainer)
        LinearLayout textBoxContainer;
        @BindView(R.id.ivSection)
        ImageView ivSection;
        @BindView(R.id.ivRemoveQuestion)
        ImageView ivRemoveQuestion;
        @BindView(R.id.tvQuestionType)
        TextView tvQuestionType;
        @BindView(R.id.tvTypeLabel)
        TextView tvTypeLabel;

        public TextTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("ClickableViewAccessibility")
        public void bindView(int pos, CreatePageQuestionsModel questionsModel) {
            tvTypeLabel.setText(mLocalizer.getString("type"));
            String questionPosition = questionsModel.getQuestionPosition() + "." + questionsModel.getQuestionTitle();
            tvQuestion.setText(questionPosition);
            String questionTypeName = Utils.getNameFromQuestionType(mContext, questionsModel.getQuestionType());
            tvQuestionType.setText(questionTypeName);
            textBoxContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEdit(pos, questionsModel);
                }
            });
            ivSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSection(pos);
                }
            });
            setSectionVisible(ivSection);
            ivRemoveQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemoveAlert(pos);
                }
            });
        }
    }

    /**
     * Lists the row and column labels of a matrix question, each in its own container.
     */
    public class MatrixHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvQuestion)
        TextView tvQuestion;
        @BindView(R.id.matrixButtonContainer)
        LinearLayout matrixButtonContainer;
        @BindView(R.id.rowsContainer)
        LinearLayout rowsContainer;
        @BindView(R.id.columnsContainer)
        LinearLayout columnsContainer;
        @BindView(R.id.ivSection)
        ImageView ivSection;
        @BindView(R.id.ivRemoveQuestion)
        ImageView ivRemoveQuestion;
        @BindView(R.id.tvQuestionType)
        TextView tvQuestionType;
        @BindView(R.id.tvColumns)
        TextView tvColumns;
        @BindView(R.id.tvRows)
        TextView tvRows;
        @BindView(R.id.tvTypeLabel)
        TextView tvTypeLabel;

        public MatrixHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("ClickableViewAccessibility")
        public void bindView(int pos, CreatePageQuestionsModel questionsModel) {
            tvTypeLabel.setText(mLocalizer.getString("type"));
            tvColumns.setText(mLocalizer.getString("columns"));
            tvRows.setText(mLocalizer.getString("rows"));
            String questionPosition = questionsModel.getQuestionPosition() + "." + questionsModel.getQuestionTitle();
            tvQuestion.setText(questionPosition);
            String questionTypeName = Utils.getNameFromQuestionType(mContext, questionsModel.getQuestionType());
            tvQuestionType.setText(questionTypeName);
            matrixButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openEdit(pos, questionsModel);
                }
            });
            ivSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addSection(pos);
                }
            });
            setSectionVisible(ivSection);
            ivRemoveQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemoveAlert(pos);
                }
            });
            ArrayList<String> matrixRowAl = questionsModel.getMatrixRowAl();
            // Rows from an earlier bind of a recycled holder are removed before the new ones are
            // added.
            rowsContainer.removeAllViews();
            for (int i = 0; i < matrixRowAl.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.create_survey_option_item_new, rowsContainer, false);
                TextView textView = view.findViewById(R.id.tvOptionValue);
                textView.setText(matrixRowAl.get(i));
                rowsContainer.addView(view);
            }
            ArrayList<String> columnsAl = questionsModel.getMatrixColAl();
            columnsContainer.removeAllViews();
            for (int i = 0; i < columnsAl.size(); i++) {
                // Column views are inflated against rowsContainer for their layout params but
                // added to columnsContainer.
                View view = LayoutInflater.from(mContext).inflate(R.layout.create_survey_option_item_new, rowsContainer, false);
                TextView textView = view.findViewById(R.id.tvOptionValue);
                textView.setText(columnsAl.get(i));
                columnsContainer.addView(view);
            }
        }
    }

    /**
     * Shared holder for dropdown, radio, checkbox, multi-select and boolean questions. It lists
     * each option name.
     */
    public class OptionsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvQuestion)
        TextView tvQuestion;
        @BindView(R.id.optionsContainer)
        LinearLayout optionsContainer;
        @BindView(R.id.mainContainer)
        LinearLayout mainContainer;
        @BindView(R.id.ivSection)
        ImageView ivSection;
        @BindView(R.id.ivRemoveQuestion)
        ImageView ivRemoveQuestion;
        @BindView(R.id.tvQuestionType)
        TextView tvQuestionType;
        @BindView(R.id.tvTypeLabel)
        TextView tvTypeLabel;

        public OptionsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(int pos, CreatePageQuestionsModel questionsModel) {
            tvTypeLabel.setText(mLocalizer.getString("type"));
            String questionPosition = questionsModel.getQuestionPosition() + "." + questionsModel.getQuestionTitle();
            tvQuestion.setText(questionPosition);

            String questionTypeName = Utils.getNameFromQuestionType(mContext, questionsModel.getQuestionType());
            tvQuestionType.setText(questionTypeName);
            mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openEdit(pos, questionsModel);
                }
            });
            ivSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addSection(pos);
                }
            });
            setSectionVisible(ivSection);
            ivRemoveQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemoveAlert(pos);
                }
            });
            ArrayList<CreatePageQuestionsModel.Options> optionsAl = questionsModel.getOptionsAl();
            optionsContainer.removeAllViews();
            for (int i = 0; i < optionsAl.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.create_survey_option_item_new, optionsContainer, false);
                TextView textView = view.findViewById(R.id.tvOptionValue);
                textView.setText(optionsAl.get(i).getOptionName());
                optionsContainer.addView(view);
            }

            // A non-empty "other" answer is shown as one more option row after the regular
            // options.
            if (!TextUtils.isEmpty(questionsModel.getOtherFieldAns())) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.create_survey_option_item_new, optionsContainer, false);
                TextView textView = view.findViewById(R.id.tvOptionValue);
                textView.setText(questionsModel.getOtherFieldAns());
                optionsContainer.addView(view);
            }
        }

    }

    /**
     * An editable section header whose text is written straight back into the model.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.etQuestion)
        EditText etQuestion;
        @BindView(R.id.ivRemoveQuestion)
        ImageView ivRemoveSection;

        private TextWatcher titleWatcher;

        public SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(int pos, CreatePageQuestionsModel questionsModel) {
            etQuestion.setHint(mLocalizer.getString("section_title"));
            // Detach the watcher of the previously bound model so rebinding doesn't overwrite its title
            if (titleWatcher != null) {
                etQuestion.removeTextChangedListener(titleWatcher);
            }
            // setText runs after the old watcher is removed and before the new one is added, so
            // filling the field does not write into either model.
            etQuestion.setText(questionsModel.getQuestionTitle());
            titleWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    questionsModel.setQuestionTitle(editable.toString());
                }
            };
            etQuestion.addTextChangedListener(titleWatcher);
            ivRemoveSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showAlertWithCallback(mContext, mLocalizer.getString("confirm_delete"), mLocalizer.getString("msg_section_remove_confirmation"), mLocalizer.getString("delete"), mLocalizer.getString("cancel"), new OnDialogDismissListener() {
                        @Override
                        public void userInput(boolean isOK) {
                            if (isOK) {
                                // pos is the position captured at bind time. If the list changed
                                // since then without a rebind, this removes a different item.
                                if (!TextUtils.isEmpty(mArrayList.get(pos).getQuestionId()))
                                    PagesFragment.mDeletedQuestionIds.add(mArrayList.get(pos).getQuestionId());
                                mArrayList.remove(pos);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Inserts a section header at pos, directly before the question there, unless that question
     * already has one.
     */
    private void addSection(int pos) {
        if (!hasSection(pos)) {
            CreatePageQuestionsModel section = new CreatePageQuestionsModel();
            // The title "New Section" is a fixed string and is not localized.
            section.setQuestionTitle("New Section");
            section.setQuestionType("question_section");
            mArrayList.add(pos, section);
            notifyItemInserted(pos);
            // Every item is rebound so that the pos captured by click listeners moves along with
            // the items after the insert.
            notifyItemRangeChanged(0, mArrayList.size());
        }else {
            DialogUtils.showSimpleAlertDialog(mContext,mLocalizer.getString("alert"),mLocalizer.getString("msg_this_que_has_section"));
        }
    }

    /**
     * A question has a section when the item right before it is a section, that is, view type 0.
     * For pos 0 the item itself is checked.
     */
    private boolean hasSection(int pos) {
        int prevItemPos = pos;
        if (pos > 0) {
            prevItemPos = pos - 1;
        }

        if (getItemViewType(prevItemPos) == 0) {
            return true;
        } else {
            return false;
        }
    }

    private void showRemoveAlert(int pos) {
        // When a section heads the question, both are removed: pos first and then pos-1, so the
        // second index is not shifted by the first removal.
        if (hasSection(pos)) {
            DialogUtils.showAlertWithCallback(mContext, mLocalizer.getString("confirm_delete"), mLocalizer.getString("msg_remove_question_and_section_both"), mLocalizer.getString("delete"), mLocalizer.getString("cancel"), new OnDialogDismissListener() {
                @Override
                public void userInput(boolean isOK) {
                    if (isOK) {
                        // The section's id is recorded only when the question has an id, and it
                        // may be empty.
                        if (!TextUtils.isEmpty(mArrayList.get(pos).getQuestionId())) {
                            PagesFragment.mDeletedQuestionIds.add(mArrayList.get(pos).getQuestionId());
                            PagesFragment.mDeletedQuestionIds.add(mArrayList.get(pos-1).getQuestionId());
                        }
                        mArrayList.remove(pos);
                        mArrayList.remove(pos - 1);
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            DialogUtils.showAlertWithCallback(mContext, mLocalizer.getString("confirm_delete"), mLocalizer.getString("msg_remove_question_confirmation"), mLocalizer.getString("delete"), mLocalizer.getString("cancel"), new OnDialogDismissListener() {
                @Override
                public void userInput(boolean isOK) {
                    if (isOK) {
                        if (!TextUtils.isEmpty(mArrayList.get(pos).getQuestionId()))
                            PagesFragment.mDeletedQuestionIds.add(mArrayList.get(pos).getQuestionId());
                        mArrayList.remove(pos);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Numbers only the non-section items, starting from 1. For example, the list section, Q, Q,
     * section, Q gives the numbers 1, 2, 3.
     */
    private void refreshQuestionPosition() {
        int qPos = 1;
        for (int i = 0; i < mArrayList.size(); i++) {
            CreatePageQuestionsModel questionsModel = mArrayList.get(i);
            if (!questionsModel.getQuestionType().equalsIgnoreCase("question_section")) {
                questionsModel.setQuestionPosition(qPos);
                qPos++;
            }
        }
    }
}
