package com.evdevel.Register;

/**
 * The package prefix here is lower-case, unlike com.Evdevel, and the name is a plain string
 * where case matters.
 */
public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="com.evdevel.Register.permission.C2D_MESSAGE";
    }
}
