/*
 * An immutable domain search query made of a term, a page size and an offset. Equality and hashing
 * use all three fields, and the term may be null.
 */
package com.lorroza.android.coverpages.business;

public class DomainSearchRequest {

    public final String searchTerm;
    public final int pageSize;
    public final int offset;

    public DomainSearchRequest(String searchTerm, int pageSize, int offset) {
        this.searchTerm = searchTerm;
        this.pageSize = pageSize;
        this.offset = offset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DomainSearchRequest that = (DomainSearchRequest) o;

        if (pageSize != that.pageSize) {
            return false;
        }
        if (offset != that.offset) {
            return false;
        }
        return searchTerm != null ? searchTerm.equals(that.searchTerm) : that.searchTerm == null;

    }

    @Override
    public int hashCode() {
        // A null term hashes to 0. For example, a null term with pageSize 10 and offset 0 gives
        // 0*31+10=10, then 10*31+0=310.
        int result = searchTerm != null ? searchTerm.hashCode() : 0;
        result = 31 * result + pageSize;
        result = 31 * result + offset;
        return result;
    }

}
