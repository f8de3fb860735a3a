/*
 * Dagger binding that creates DirectEntitlementParser and fills in its injected members. The
 * parser's own constructor takes no arguments, so all member injection is passed on to the binding
 * for BaseXmlParser's members, which attach obtains from the linker. The linker must call attach
 * before get or injectMembers; until then supertype is null and both calls would fail. get builds
 * the instance first and then injects it, so the base-class members are set before the parser is
 * returned.
 */
package dk.elvedex.rum.entitlement;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.rum.utils.BaseXmlParser;

import java.util.Set;

import javax.inject.Provider;

/**
 * Code generated for usage of generated classes by Dagger
 */
public final class DirectEntitlementParser$$InjectAdapter extends Binding<DirectEntitlementParser> implements MembersInjector<DirectEntitlementParser>, Provider<DirectEntitlementParser> {
  private Binding<BaseXmlParser> supertype;

  public DirectEntitlementParser$$InjectAdapter() {
    super("dk.elvedex.rum.entitlement.DirectEntitlementParser", "members/dk.elvedex.rum.entitlement.DirectEntitlementParser", true, DirectEntitlementParser.class);
  }

  @Override
  public void attach(Linker linker) {
    // The false argument means BaseXmlParser need not declare any injections of its own, so
    // linking succeeds even if it has none.
    supertype = (Binding<BaseXmlParser>) linker.requestBinding("members/dk.elvedex.rum.utils.BaseXmlParser", DirectEntitlementParser.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The parser takes nothing through its constructor, so getBindings stays empty and the
    // base-class binding is listed only as a members-injection dependency.
    injectMembersBindings.add(supertype);
  }

  @Override
  public DirectEntitlementParser get() {
    DirectEntitlementParser result = new DirectEntitlementParser();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DirectEntitlementParser object) {
    supertype.injectMembers(object);
  }

}
