/*
 * Computes the title, search and sort keys for one fixed-size block of a shared item list and
 * throws the results away. Being a Callable, each block can be submitted to an executor on its
 * own. It returns Unit because there is no result to collect.
 */
package app.media;

import java.util.List;
import java.util.concurrent.Callable;

public final class ChunkTask implements Callable<Object> {
    public final int bloco;
    public final int tamanhoBloco;
    public final List itens;

    public ChunkTask(int bloco, int tamanhoBloco, List itens) {
        this.bloco = bloco;
        this.tamanhoBloco = tamanhoBloco;
        this.itens = itens;
    }

    /** Touches the computed keys of every item in this block. */
    @Override
    public final Object call() {
        List itens = this.itens;
        int bloco = this.bloco;
        int tamanhoBloco = this.tamanhoBloco;
        // Block b covers indices b*size up to (b+1)*size, clipped to the list length. For example,
        // size 100 with 250 items gives block 2 the range 200..249, and block 3 runs no
        // iterations.
        int end = Math.min(itens.size(), (bloco + 1) * tamanhoBloco);
        for (int i = bloco * tamanhoBloco; i < end; i++) {
            VodItem item = (VodItem) itens.get(i);
            item.titleKey();
            item.searchKey();
            item.sortKey();
        }
        return kotlin.Unit.INSTANCE;
    }
}
