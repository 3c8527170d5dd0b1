/*
 * Registers a Thymeleaf processor dialect under the prefix "isbp-th" whose only processor is a
 * BreakLineProccessor. Thymeleaf calls getProcessors with the prefix actually in use, and the
 * processor receives this dialect's precedence, which is set equal to the standard dialect's.
 */
package jp.telrabex.londobell.dialect;

import com.google.common.collect.Sets;

import java.util.Set;

import jp.telrabex.londobell.dialect.proccessor.BreakLineProccessor;

import org.thymeleaf.dialect.AbstractProcessorDialect;
import org.thymeleaf.processor.IProcessor;
import org.thymeleaf.standard.StandardDialect;

/**
 * Custom processor dialect class
 *
 */
public class IsbpCustomDialect extends AbstractProcessorDialect {
    /** name */
    private static final String NAME = "isbp custom dialect";
    /** prefix */
    private static final String PREFIX = "isbp-th";

    /**
     * Constructor
     */
    public IsbpCustomDialect() {
        // Passing StandardDialect.PROCESSOR_PRECEDENCE gives this dialect the same dialect-level
        // precedence as the standard th: dialect.
        super(NAME, PREFIX, StandardDialect.PROCESSOR_PRECEDENCE);
    }

    /**
     * get processors
     *
     * @param dialectPrefix prefix
     * @return custom processors
     */
    @Override
    public Set<IProcessor> getProcessors(final String dialectPrefix) {
        // A fresh one-element set is built on each call, and the processor gets the dialectPrefix
        // argument rather than PREFIX, so a prefix chosen at registration is the one it matches.
        return Sets.newHashSet(
                new BreakLineProccessor(
                        dialectPrefix,
                        getDialectProcessorPrecedence()));
    }
}
