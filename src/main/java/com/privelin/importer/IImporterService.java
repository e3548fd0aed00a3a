/*
 * Interface implemented by the importer; it declares no methods.
 */
package com.privelin.importer;

public interface IImporterService {
}
