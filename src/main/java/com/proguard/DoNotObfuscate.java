package com.proguard;

/** Marker for types whose names must survive obfuscation (persisted or serialized); kept by a ProGuard rule. */
public interface DoNotObfuscate {
}
