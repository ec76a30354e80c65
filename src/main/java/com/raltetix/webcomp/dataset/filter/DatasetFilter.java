package com.raltetix.webcomp.dataset.filter;

import java.io.Serializable;
import java.util.List;

/**
 * interfaccia per i filtri applicabili ad un dataset.
 * Un filtro può rappresentare una condizione su un campo specifico
 * o può essere composto da un insieme di condizioni
 */
public interface DatasetFilter extends Serializable {

    /**
     * Torna la stringa con l'espressione da usare come parte
     * di una direttiva where di una query.
     * Ad esempio: COD_CLI = 'AAA00'
     * @return
     */
    String getFilterString();
    
    /**
     * Torna la lista dei parametri che vanno usati
     * nella query per poter usare l'espressione generata da
     * getFilterString()
     * @return
     */
    List getFilterParams();
    
    /**
     * Applica il filtro ad un oggetto
     * @param row    l'oggetto al quale applicare il filtro
     * @return  vero se il filtro viene verificato, falso altrimenti
     */
    boolean applyFilter(Object row);
}
