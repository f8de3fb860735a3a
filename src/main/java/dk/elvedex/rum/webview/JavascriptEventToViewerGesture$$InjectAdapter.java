/*
 * Injects the gesture detector field of an existing JavascriptEventToViewerGesture; the null
 * provide key means the graph cannot create one. attach resolves the detector binding from the
 * linker, getDependencies reports it as a members-injection dependency, and injectMembers assigns
 * it, which is the path the class's constructor takes through the application graph.
 */
package dk.elvedex.rum.webview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.rum.folioview.gesture.FolioViewGestureDetector;

import java.util.Set;

/**
 * A Dagger Injector for
 * {@link JavascriptEventToViewerGesture JavascriptEventToViewerGesture}.
 */
public final class JavascriptEventToViewerGesture$$InjectAdapter extends Binding<JavascriptEventToViewerGesture> implements MembersInjector<JavascriptEventToViewerGesture> {
  private Binding<FolioViewGestureDetector> _centralGestureDetector;

  public JavascriptEventToViewerGesture$$InjectAdapter() {
    super(null, "members/dk.elvedex.rum.webview.JavascriptEventToViewerGesture", false, JavascriptEventToViewerGesture.class);
  }

  @Override
  public void attach(Linker linker) {
    _centralGestureDetector = (Binding<FolioViewGestureDetector>)linker.requestBinding("dk.elvedex.rum.folioview.gesture.FolioViewGestureDetector", JavascriptEventToViewerGesture.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_centralGestureDetector);
  }

  @Override
  public void injectMembers(JavascriptEventToViewerGesture object) {
    object._centralGestureDetector = _centralGestureDetector.get();
  }

}
