package jp.telrabex.londobell.dialect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;

class IsbpCustomDialectTest {

    @Test
    void writesEscapedTextWithBreakLines() {
        TemplateEngine engine = new TemplateEngine();
        engine.addDialect(new IsbpCustomDialect());
        Context context = new Context();
        context.setVariable("note", "1 < 2 & 3\r\n二行目");

        assertEquals("<p>1 &lt; 2 &amp; 3<br />二行目</p>",
                engine.process("<p isbp-th:br=\"${note}\">x</p>", context));
        assertEquals("<p></p>", engine.process("<p isbp-th:br=\"${none}\">x</p>", context));
    }
}
