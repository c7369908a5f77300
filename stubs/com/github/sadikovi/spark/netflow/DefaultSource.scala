// Stand-in for spark-netflow: reads uncompressed flow-tools NetFlow v5 files.
package com.github.sadikovi.spark.netflow

import java.nio.{ByteBuffer, ByteOrder}
import org.apache.spark.sql.{Row, SQLContext}
import org.apache.spark.sql.sources._
import org.apache.spark.sql.types._

class DefaultSource extends RelationProvider {
  def createRelation(context: SQLContext, parameters: Map[String, String]): BaseRelation =
    new BaseRelation with TableScan {
      def sqlContext = context
      // Only these four columns are exposed, unlike spark-netflow, whose NetFlow v5 schema has
      // many more fields.
      def schema = StructType(Seq("srcip", "dstip", "packets", "octets").map(StructField(_, LongType)))
      def buildScan() = context.sparkContext.binaryFiles(parameters("path")).flatMap { case (_, file) =>
        val bytes = ByteBuffer.wrap(file.toArray)
        bytes.order(if (bytes.get(2) == 1) ByteOrder.LITTLE_ENDIAN else ByteOrder.BIG_ENDIAN)
        (bytes.getInt(4) to bytes.capacity - 64 by 64).map(at =>
          Row.fromSeq(Seq(16, 20, 32, 36).map(offset => bytes.getInt(at + offset) & 0xFFFFFFFFL)))
      }
    }
}
