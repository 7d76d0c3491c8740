// Stand-in for the app's backend, for local runs and tests: the PDF report of a stored inspection.
package standin.backend;

import static standin.backend.Data.list;
import static standin.backend.Data.num;
import static standin.backend.Data.s;

import com.google.gson.*;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import java.io.*;
import java.util.*;

final class Report {
    private Report() {}

    static byte[] pdf(Data data, JsonObject in) {
        JsonObject c = data.checklist(num(in, "checklistId")), b = data.building(num(in, "buildingId")), u = data.user(num(in, "agentId"));
        Map<Long, JsonObject> answered = new HashMap<>();
        for (JsonObject r : list(in, "result")) for (JsonObject ic : list(r, "criterias")) answered.put(num(ic, "questionId"), ic);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, out);
        doc.open();
        Font bold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 12);
        doc.add(new Paragraph(s(c, "name") + " - " + s(b, "name"), FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16)));
        doc.add(new Paragraph(s(b, "address") + ", " + s(b, "city") + " " + s(b, "state")));
        doc.add(new Paragraph("Inspector: " + s(u, "firstName") + " " + s(u, "lastName") + "   Done: " + s(in, "done")));
        doc.add(new Paragraph("Score: " + s(in, "percentage") + "%   " + ("true".equals(s(in, "passed")) ? "Passed" : "Not passed")));
        for (JsonObject cat : list(c, "categories")) {
            doc.add(new Paragraph(" "));
            doc.add(new Paragraph(s(cat, "name"), bold));
            for (JsonObject cc : list(cat, "criterias")) {
                JsonObject ic = answered.get(num(cc, "id"));
                StringBuilder a = new StringBuilder();
                for (JsonObject ans : list(ic, "answers"))
                    if ("true".equals(s(ans, "selected")))
                        for (JsonObject o : list(cc, "options")) if (num(o, "id") == num(ans, "questionOptionId")) a.append(s(o, "label")).append("; ");
                for (JsonObject any : list(ic, "anyAnswers"))
                    for (JsonObject o : list(cc, "anyAnswers")) if (num(o, "id") == num(any, "anyId")) a.append(s(o, "label")).append(": ").append(s(any, "value")).append("; ");
                for (JsonObject m : list(ic, "measurements"))
                    for (JsonObject o : list(cc, "measurements")) if (num(o, "id") == num(m, "measureId")) a.append(s(o, "measure")).append(": ").append(s(m, "value")).append("; ");
                if (!s(ic, "comment").isEmpty()) a.append("Comment: ").append(s(ic, "comment")).append("; ");
                for (JsonObject ph : list(ic, "pictures")) a.append("Photo: ").append(s(ph, "url")).append("; ");
                doc.add(new Paragraph(s(cc, "criteria") + ": " + (a.length() == 0 ? "not answered" : a)));
            }
        }
        doc.close();
        return out.toByteArray();
    }
}
