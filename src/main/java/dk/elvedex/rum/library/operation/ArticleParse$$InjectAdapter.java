/*
 * Dagger 1 binding that only injects the fields of ArticleParse objects created elsewhere; it
 * cannot construct one. attach looks up five service bindings and the members binding of the
 * Operation superclass. injectMembers sets this class's five fields and then hands the same object
 * to the superclass binding, so the fields Operation declares are filled as well.
 */
package dk.elvedex.rum.library.operation;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.rum.foliomodel.parser.FolioXmlReader;
import dk.elvedex.rum.logging.LoggingService;
import dk.elvedex.rum.persistence.PersistenceManager;
import dk.elvedex.rum.utils.FileUtils;
import dk.elvedex.rum.utils.factories.StreamFactory;

import java.util.Set;

public final class ArticleParse$$InjectAdapter extends Binding<ArticleParse> implements MembersInjector<ArticleParse> {
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<StreamFactory> _streamFactory;
  private Binding<FileUtils> _fileUtils;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<LoggingService> _loggingService;
  private Binding<Operation> supertype;

  public ArticleParse$$InjectAdapter() {
    // A null provide key and false for singleton make this a members-only binding: callers
    // construct ArticleParse themselves and pass it to injectMembers.
    super(null, "members/dk.elvedex.rum.library.operation.ArticleParse", false, ArticleParse.class);
  }

  @Override
  public void attach(Linker linker) {
    _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("dk.elvedex.rum.foliomodel.parser.FolioXmlReader", ArticleParse.class);
    _streamFactory = (Binding<StreamFactory>) linker.requestBinding("dk.elvedex.rum.utils.factories.StreamFactory", ArticleParse.class);
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("dk.elvedex.rum.utils.FileUtils", ArticleParse.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("dk.elvedex.rum.persistence.PersistenceManager", ArticleParse.class);
    _loggingService = (Binding<LoggingService>) linker.requestBinding("dk.elvedex.rum.logging.LoggingService", ArticleParse.class);
    // Requests the superclass's members key so that the fields declared in Operation are also
    // injected.
    supertype = (Binding<Operation>) linker.requestBinding("members/dk.elvedex.rum.library.operation.Operation", ArticleParse.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six bindings are reported as member dependencies, since no constructor arguments are
    // injected.
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_streamFactory);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ArticleParse object) {
    object._folioXmlReader = _folioXmlReader.get();
    object._streamFactory = _streamFactory.get();
    object._fileUtils = _fileUtils.get();
    object._persistenceManager = _persistenceManager.get();
    object._loggingService = _loggingService.get();
    // Runs after the subclass fields have been set, and fills the fields declared in Operation on
    // the same object.
    supertype.injectMembers(object);
  }
}
