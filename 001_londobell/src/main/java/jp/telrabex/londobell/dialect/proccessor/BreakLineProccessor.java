/*
 * Renders the evaluated value of a prefixed br attribute as HTML-escaped body text, with each line
 * break turned into a br tag, so text keeps its line breaks without letting markup in the value
 * through.
 */
package jp.telrabex.londobell.dialect.proccessor;

import java.util.Objects;

import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.engine.AttributeName;
import org.thymeleaf.model.IProcessableElementTag;
import org.thymeleaf.processor.element.AbstractAttributeTagProcessor;
import org.thymeleaf.processor.element.IElementTagStructureHandler;
import org.thymeleaf.standard.expression.StandardExpressions;
import org.thymeleaf.templatemode.TemplateMode;
import org.unbescape.html.HtmlEscape;

/**
 * Break line processor class (isbp-th:br)
 *
 */
public class BreakLineProccessor extends AbstractAttributeTagProcessor {
    /** attribute name */
    private static final String ATTRIBUTE_NAME = "br";

    /**
     * Constructor
     *
     * @param dialectPrefix prefix
     * @param precedence precedence
     */
    public BreakLineProccessor(final String dialectPrefix, final int precedence) {
        // Matches the attribute prefix:br on any element (the element name is null), and the final
        // true removes the attribute from the output once it is processed.
        super(TemplateMode.HTML, dialectPrefix, null, false, ATTRIBUTE_NAME, true, precedence, true);
    }

    /**
     * set the escaped text with its line breaks as br tags to the body
     */
    @Override
    protected void doProcess(final ITemplateContext context, final IProcessableElementTag tag,
            final AttributeName attributeName, final String attributeValue,
            final IElementTagStructureHandler structureHandler) {
        final Object value = StandardExpressions.getExpressionParser(context.getConfiguration())
                .parseExpression(context, attributeValue).execute(context);
        // A null result becomes an empty body; escaping runs before the br tags are added, so
        // "<3日以内>" turns into "&lt;3日以内&gt;" while the added br tags stay real markup.
        final String text = HtmlEscape.escapeHtml4Xml(Objects.toString(value, ""));
        // \r\n is tried before \r and \n so a Windows line end gives one br, not two; false stops
        // the engine from processing the new body again.
        structureHandler.setBody(text.replaceAll("\r\n|\r|\n", "<br />"), false);
    }
}
