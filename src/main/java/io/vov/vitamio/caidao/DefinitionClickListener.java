/*
 * Passes a definition choice from the definition panel to the host's click listener, then relabels
 * the definition button. The choice is ignored when no listener is set.
 */
package io.vov.vitamio.caidao;

class DefinitionClickListener implements DefinitionView.OnDefinitionClickListener {
    private final MediaController controller;

    public DefinitionClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onDefClick(int definition) {
        if (controller.mMCOnClickListener != null) {
            controller.mMCOnClickListener.onDefinitionChanged(definition);
            controller.setDefBtnText(definition);
        }
    }
}
