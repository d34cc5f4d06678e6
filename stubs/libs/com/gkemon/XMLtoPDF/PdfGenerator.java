// Stand-in for Android-XML-to-PDF-Generator (com.github.Gkemon, JitPack, not served here): draws the given views, one page
// each, into a PDF (android.graphics.pdf.PdfDocument) at <external files>/<folder>/<name>.pdf and
// can open it through the app's "<package>.provider" FileProvider.
package com.gkemon.XMLtoPDF;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.view.View;

import androidx.core.content.FileProvider;

import com.gkemon.XMLtoPDF.model.FailureResponse;

import java.io.File;
import java.io.FileOutputStream;

public class PdfGenerator {
    private Context context;
    private View[] views = new View[0];
    private String fileName = "document", folderName = "";
    private boolean open;

    public static PdfGenerator getBuilder() {
        return new PdfGenerator();
    }

    public PdfGenerator setContext(Context context) {
        this.context = context;
        return this;
    }

    public PdfGenerator fromViewSource() {
        return this;
    }

    public PdfGenerator fromView(View... views) {
        this.views = views;
        return this;
    }

    public PdfGenerator setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public PdfGenerator setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public PdfGenerator openPDFafterGeneration(boolean open) {
        this.open = open;
        return this;
    }

    public void build(PdfGeneratorListener listener) {
        listener.onStartPDFGeneration();
        PdfDocument doc = new PdfDocument();
        try {
            File dir = new File(context.getExternalFilesDir(null), folderName);
            File file = new File(dir, fileName + ".pdf");
            dir.mkdirs();
            for (int i = 0; i < views.length; i++) {
                View v = views[i];
                PdfDocument.Page page = doc.startPage(new PdfDocument.PageInfo.Builder(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), i + 1).create());
                v.draw(page.getCanvas());
                doc.finishPage(page);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                doc.writeTo(out);
            }
            listener.onFinishPDFGeneration();
            if (open) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "application/pdf")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException noViewer) {
                    // no PDF viewer installed: the file stays written
                }
            }
        } catch (Exception e) {
            listener.onFailure(new FailureResponse(e));
        } finally {
            doc.close();
        }
    }
}
