/*
 * Profile-form actions; leaving the settings screen passes SAIR to showProfileForm.
 */
package app.config;

public enum ProfileAction {
    NOVO,
    EDITAR,
    REMOVER,
    SAIR,
    DUPLICADO
}
