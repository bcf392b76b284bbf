package io.realm;

/**
 * Stand-in for Realm's base class, whose engine does not load on the JVM.
 */
public abstract class RealmObject {
}
