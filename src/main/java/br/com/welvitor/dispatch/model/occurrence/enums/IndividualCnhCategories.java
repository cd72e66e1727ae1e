package br.com.welvitor.dispatch.model.occurrence.enums;

/**
 * Driving licence (CNH) categories. The constant name is the category code printed on the licence
 * and shown to the user. ACC comes first: scanned categories are matched against it before their
 * letters are taken one by one.
 */
public enum IndividualCnhCategories {
    ACC,
    A,
    B,
    C,
    D,
    E
}
