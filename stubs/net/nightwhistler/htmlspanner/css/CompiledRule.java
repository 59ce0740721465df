package net.nightwhistler.htmlspanner.css;

/**
 * Stands in for the HtmlSpanner library's compiled CSS rule (see HtmlSpanner): one selector and
 * its declarations as written.
 */
public class CompiledRule {
    private final String selector;
    private final String declarations;

    public CompiledRule(String selector, String declarations) {
        this.selector = selector;
        this.declarations = declarations;
    }

    public String getSelector() {
        return selector;
    }

    public String getDeclarations() {
        return declarations;
    }
}
