/*
 * Update-flow states; dispatch switches on their ordinals, so keep this order.
 */
package app.config;

public enum UpdateState {
    PARADO,
    PROCURANDO,
    NENHUMA,
    DISPONIVEL,
    BAIXANDO,
    ERRO
}
